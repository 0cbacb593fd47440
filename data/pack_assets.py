#!/usr/bin/env python3
"""Packs src/main/assets: the data asset 0a4aeb72d50aa4 (a zip of arr_data_game and the map window's
images and the client sprites that the login screen and the windows draw, every byte shifted up
by the zip's length as a byte, 100 when that is 0: MainGame.extractDataArchive undoes it) and the
placeholder images resource/a, b, d, e, f and 4.png (PNGs with their first 51 bytes reversed:
MiscUtils.reverseHeader), one solid shape each."""
import io, os, struct, subprocess, sys, zipfile, zlib

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), 'arr_data_game.py'), '/tmp/arr_data_game'], check=True)

# The letters of the words on the buttons that have none, ten rows each (# a pixel), drawn two image pixels a pixel.
glyphs = {'Đ': '...../.###./.#..#/.#..#/###.#/.#..#/.#..#/.###./...../.....',
          'C': '...../.###./#...#/#..../#..../#..../#...#/.###./...../.....',
          'h': '..../#.../#.../#.../###./#..#/#..#/#..#/..../....',
          'n': '..../..../..../..../###./#..#/#..#/#..#/..../....',
          'g': '..../..../..../..../.###/#..#/#..#/.###/...#/.##.',
          'ó': '..../..../..#./..../.##./#..#/#..#/.##./..../....',
          'ọ': '..../..../..../..../.##./#..#/#..#/.##./..../.##.'}

def lettering(word, w, h):
    """The pixels of word, white on the shape, centred in w x h."""
    columns = [c for ch in word for c in list(zip(*glyphs[ch].split('/'))) + [('.',) * 10]][:-1]
    x0, y0 = (w - 2 * len(columns)) // 2, (h - 20) // 2
    return {(x0 + 2 * i + dx, y0 + 2 * j + dy) for i, c in enumerate(columns) for j in range(10) if c[j] == '#' for dx in (0, 1) for dy in (0, 1)}

def png(w, h, inside, colour, word=''):
    letters = lettering(word, w, h)
    rows = b''.join(b'\0' + b''.join(bytes((255, 255, 255, 255) if (x, y) in letters else colour if inside(x, y) else (0, 0, 0, 0)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    out = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')
    return out[:51][::-1] + out[51:]

box = lambda x, y: True
disc = lambda r: lambda x, y: (x - r + .5) ** 2 + (y - r + .5) ** 2 <= r * r
images = {'a': (64, 64, box, (40, 90, 160, 255)),          # client icons: blue square
          'b': (160, 90, box, (20, 40, 30, 255)),          # loading background: dark green
          'd': (32, 32, disc(16), (230, 200, 60, 255)),    # kept image: yellow disc
          'e': (32, 32, disc(16), (200, 60, 60, 255)),     # kept image: red disc
          'f': (240, 32, box, (70, 50, 30, 255)),          # loading bar backdrop: brown bar
          '4.png': (40, 40, disc(20), (90, 170, 90, 255))} # side-menu icon: green disc
# The map window's images, which MainGame.extractDataArchive keeps as records beside the data: the
# world map (mapmini_0) with its point marker (mapmini_1), and each marked map's own (mapsmall_<id>).
maps = {'mapmini_0': (400, 280, box, (40, 90, 70, 255)), 'mapmini_1': (6, 6, disc(3), (230, 60, 60, 255))}
for n in (0, 57, 65, 73, 79, 87):
    maps['mapsmall_%d' % n] = (400, 240, box, (60, 110, 60, 255))
# The client sprites that the login screen and every window draw (SpriteRenderer.registerIcon's records
# client_icon_<id>): a window's fill (643), frame corner (22) and edge (23) and title plate (78), its close
# button (6, BaseWidget's label), the pick-from-a-list button beside a field or the server (12) and the
# character screen's class arrow (59, pointing right; the left one is drawn mirrored), and the settings'
# toggles: a box (8) with its tick (9) when on, a round choice (10) with its dot (11) when chosen.
maps.update({'client_icon_643': (16, 16, box, (50, 56, 80, 255)), 'client_icon_22': (8, 8, box, (193, 108, 39, 255)),
             'client_icon_23': (8, 8, box, (193, 108, 39, 255)), 'client_icon_78': (16, 16, box, (252, 244, 151, 255)),
             'client_icon_6': (48, 40, box, (170, 40, 40, 255), 'Đóng'), 'client_icon_12': (48, 40, box, (40, 110, 150, 255), 'Chọn'),
             'client_icon_59': (24, 32, lambda x, y: abs(y - 15.5) <= 16 - x * 2 / 3, (235, 190, 50, 255)),
             'client_icon_8': (28, 28, box, (235, 225, 200, 255)), 'client_icon_9': (20, 20, box, (40, 140, 60, 255)),
             'client_icon_10': (28, 28, disc(14), (235, 225, 200, 255)), 'client_icon_11': (14, 14, disc(7), (40, 140, 60, 255))})
# The five classes' icons (900-904, the game data's short holders), which the party's and the clan's member rows draw.
maps.update({'client_icon_%d' % (900 + n): (20, 20, disc(10), c) for n, c in enumerate([(200, 70, 60, 255), (60, 160, 70, 255), (70, 110, 210, 255), (210, 180, 50, 255), (160, 80, 190, 255)])})
buf = io.BytesIO()
with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
    z.writestr(zipfile.ZipInfo('arr_data_game', (2024, 1, 1, 0, 0, 0)), open('/tmp/arr_data_game', 'rb').read(), zipfile.ZIP_DEFLATED)
    for name, image in maps.items():
        z.writestr(zipfile.ZipInfo(name, (2024, 1, 1, 0, 0, 0)), png(*image), zipfile.ZIP_DEFLATED)
data = buf.getvalue()
shift = len(data) & 0xff or 100
open(os.path.join(root, '0a4aeb72d50aa4'), 'wb').write(bytes((b + shift) & 0xff for b in data))
for name, (w, h, inside, colour) in images.items():
    open(os.path.join(root, 'resource', name), 'wb').write(png(w, h, inside, colour))
