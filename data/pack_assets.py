#!/usr/bin/env python3
"""Packs src/main/assets: the data asset 0a4aeb72d50aa4 (a zip of arr_data_game and the map window's
images, every byte shifted up
by the zip's length as a byte, 100 when that is 0: MainGame.extractDataArchive undoes it) and the
placeholder images resource/a, b, d, e, f and 4.png (PNGs with their first 51 bytes reversed:
MiscUtils.reverseHeader), one solid shape each."""
import io, os, struct, subprocess, sys, zipfile, zlib

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), 'arr_data_game.py'), '/tmp/arr_data_game'], check=True)

def png(w, h, inside, colour):
    rows = b''.join(b'\0' + b''.join(bytes(colour if inside(x, y) else (0, 0, 0, 0)) for x in range(w)) for y in range(h))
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
buf = io.BytesIO()
with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
    z.writestr(zipfile.ZipInfo('arr_data_game', (2024, 1, 1, 0, 0, 0)), open('/tmp/arr_data_game', 'rb').read(), zipfile.ZIP_DEFLATED)
    for name, (w, h, inside, colour) in maps.items():
        z.writestr(zipfile.ZipInfo(name, (2024, 1, 1, 0, 0, 0)), png(w, h, inside, colour), zipfile.ZIP_DEFLATED)
data = buf.getvalue()
shift = len(data) & 0xff or 100
open(os.path.join(root, '0a4aeb72d50aa4'), 'wb').write(bytes((b + shift) & 0xff for b in data))
for name, (w, h, inside, colour) in images.items():
    open(os.path.join(root, 'resource', name), 'wb').write(png(w, h, inside, colour))
