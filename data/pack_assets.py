#!/usr/bin/env python3
"""Packs src/main/assets: the data asset 0a4aeb72d50aa4 (a zip of arr_data_game and the map window's
images and the client and character sprites that the screens draw, every byte shifted up
by the zip's length as a byte, 100 when that is 0: MainGame.extractDataArchive undoes it) and the
placeholder images resource/a, b, d, e, f and 4.png (PNGs with their first 51 bytes reversed:
MiscUtils.reverseHeader), one solid shape each."""
import io, math, os, struct, subprocess, sys, zipfile, zlib

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), 'arr_data_game.py'), '/tmp/arr_data_game'], check=True)

# The letters of the words on the buttons that have none, ten rows each (# a pixel), drawn two image pixels a pixel.
glyphs = {'Đ': '...../.###./.#..#/.#..#/###.#/.#..#/.#..#/.###./...../.....',
          'C': '...../.###./#...#/#..../#..../#..../#...#/.###./...../.....',
          'h': '..../#.../#.../#.../###./#..#/#..#/#..#/..../....',
          'n': '..../..../..../..../###./#..#/#..#/#..#/..../....',
          'g': '..../..../..../..../.###/#..#/#..#/.###/...#/.##.',
          'ó': '..../..../..#./..../.##./#..#/#..#/.##./..../....',
          'ư': '...../...../...../....#/#..#./#..#./#..#./.###./...../.....',
          'ờ': '...../.#.../..#../....#/.###./#..#./#..#./.##../...../.....',
          'i': '././#/./#/#/#/#/./.',
          'N': '...../#...#/##..#/#.#.#/#..##/#...#/#...#/#...#/...../.....',
          'G': '...../.###./#...#/#..../#.###/#...#/#...#/.###./...../.....',
          'ử': '.##../...#./..#../....#/#..#./#..#./#..#./.###./...../.....',
          'T': '.../###/.#./.#./.#./.#./.#./.#./.../...',
          'ê': '..../.##./#..#/..../.##./####/#.../.###/..../....',
          'm': '...../...../...../...../####./#.#.#/#.#.#/#.#.#/...../.....',
          'H': '...../#...#/#...#/#...#/#####/#...#/#...#/#...#/...../.....',
          'o': '..../..../..../..../.##./#..#/#..#/.##./..../....',
          'a': '..../..../..../..../.###/#..#/#..#/.###/..../....',
          'X': '...../#...#/#...#/.#.#./..#../.#.#./#...#/#...#/...../.....',
          'M': '...../#...#/##.##/#.#.#/#...#/#...#/#...#/#...#/...../.....',
          'à': '..../.#../..#./..../.###/#..#/#..#/.###/..../....',
          'u': '..../..../..../..../#..#/#..#/#..#/.###/..../....'}

def lettering(word, w, h):
    """The pixels of word, white on the shape, centred in w x h."""
    columns = [c for ch in word for c in list(zip(*glyphs[ch].split('/'))) + [('.',) * 10]][:-1]
    x0, y0 = (w - 2 * len(columns)) // 2, (h - 20) // 2
    return {(x0 + 2 * i + dx, y0 + 2 * j + dy) for i, c in enumerate(columns) for j in range(10) if c[j] == '#' for dx in (0, 1) for dy in (0, 1)}

def png(w, h, inside, colour, word=''):
    """A w x h image of one shape (inside), in colour, or in colour(x, y) where its parts differ."""
    letters = lettering(word, w, h)
    paint = colour if callable(colour) else lambda x, y: colour
    rows = b''.join(b'\0' + b''.join(bytes((255, 255, 255, 255) if (x, y) in letters else paint(x, y) if inside(x, y) else (0, 0, 0, 0)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    out = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')
    return out[:51][::-1] + out[51:]

box = lambda x, y: True
disc = lambda r: lambda x, y: (x - r + .5) ** 2 + (y - r + .5) ** 2 <= r * r
diamond = lambda r: lambda x, y: abs(x - r + .5) + abs(y - r + .5) <= r
triangle = lambda w, h, up: lambda x, y: abs(x - w / 2 + .5) <= w / 2 * (y + 1 if up else h - y) / h
ellipse = lambda w, h: lambda x, y: ((x - w / 2 + .5) / (w / 2)) ** 2 + ((y - h / 2 + .5) / (h / 2)) ** 2 <= 1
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
# button (6, BaseWidget's label), the pick-from-a-list button beside a field or the server (12: a plain
# arrow, which reads right however it is turned, as a list box that opens upward turns it 180°) and the
# character screen's class arrow (59, pointing right; the left one is drawn mirrored), and the settings'
# toggles: a box (8) with its tick (9) when on, a round choice (10) with its dot (11) when chosen.
maps.update({'client_icon_643': (16, 16, box, (50, 56, 80, 255)), 'client_icon_22': (8, 8, box, (193, 108, 39, 255)),
             'client_icon_23': (8, 8, box, (193, 108, 39, 255)), 'client_icon_78': (16, 16, box, (252, 244, 151, 255)),
             'client_icon_6': (48, 40, box, (170, 40, 40, 255), 'Đóng'), 'client_icon_12': (28, 40, box, lambda x, y: (245, 245, 245, 255) if y >= 14 and abs(x - 13.5) <= (26 - y) * .8 else (40, 110, 150, 255)),
             'client_icon_59': (24, 32, lambda x, y: abs(y - 15.5) <= 16 - x * 2 / 3, (235, 190, 50, 255)),
             'client_icon_8': (28, 28, box, (235, 225, 200, 255)), 'client_icon_9': (20, 20, box, (40, 140, 60, 255)),
             'client_icon_10': (28, 28, disc(14), (235, 225, 200, 255)), 'client_icon_11': (14, 14, disc(7), (40, 140, 60, 255))})
# The five classes' icons (900-904, the game data's short holders), which the party's and the clan's member rows draw.
maps.update({'client_icon_%d' % (900 + n): (20, 20, disc(10), c) for n, c in enumerate([(200, 70, 60, 255), (60, 160, 70, 255), (70, 110, 210, 255), (210, 180, 50, 255), (160, 80, 190, 255)])})
# Issue 26's art. The HUD's health and mana bars (30, 31) over their backdrop (-9), each stretched over
# its bar (PixmapHelper.drawBar); an id that SpriteRenderer.isSpecialId names is a fill that
# Graphics.drawSpecialIcon stretches the same way. The pop-ups' and dialogs' box (UiRenderer.drawTiledBox:
# corner 84 and edge 5, which the 55/56 frame is drawn with; see-through, as the side menu lays 5 over
# each row's text) and their fills: -11 the pop-ups' (an item's card and text window, the mail view, the
# emoticon picker), 80 the dialogs' (buy, code, search, the clan's notice); with that box the fills of
# the other boxes that it frames show too: -22 a shop's or a list's cells, -18 the search list's, -19 the
# timetable's cells, 4 a list's header strip. The chat's emoticon button (38, the keyboard's emoticon
# key too) and the emoticons (InlineTag, 1100-1134: seven colours by five shapes), the clan perks' icons
# (the game data's 1200-1205), the lucky wheel (306, five sectors, turned as it spins) and its pointer
# (301, standing on its centre).
emoticon = [disc(14), box, diamond(14), triangle(28, 28, True), triangle(28, 28, False)]
hues = [(220, 60, 60), (235, 140, 40), (230, 210, 50), (70, 180, 70), (60, 180, 210), (70, 100, 220), (170, 80, 200)]
sectors = [(200, 60, 60), (230, 150, 40), (70, 170, 70), (60, 110, 210), (160, 80, 190)]
maps.update({'client_icon_30': (8, 8, box, (200, 40, 40, 255)), 'client_icon_31': (8, 8, box, (50, 100, 220, 255)),
             'client_icon_-9': (8, 8, box, (25, 25, 30, 255)), 'client_icon_84': (8, 8, box, (215, 170, 90, 110)),
             'client_icon_5': (8, 8, box, (215, 170, 90, 110)), 'client_icon_-11': (16, 16, box, (52, 42, 34, 255)),
             'client_icon_80': (16, 16, box, (30, 56, 60, 255)), 'client_icon_-22': (16, 16, box, (62, 70, 100, 255)),
             'client_icon_-18': (16, 16, box, (44, 56, 46, 255)), 'client_icon_-19': (16, 16, box, (64, 52, 84, 255)),
             'client_icon_4': (16, 16, box, (92, 74, 40, 255)), 'client_icon_38': (48, 48, box, (200, 110, 30, 255), 'Cười'),
             'client_icon_306': (240, 240, disc(120), lambda x, y: sectors[int(math.degrees(math.atan2(y - 119.5, x - 119.5)) % 360 // 72)] + (255,)),
             'client_icon_301': (12, 100, triangle(12, 100, True), (245, 245, 245, 255))})
# Issue 33's art: the close corner of an item's card, its short menu, a text window and a unit's card
# (52, 'Đóng', as a window's close button 6), and the see-through fill -13 that the boxes drawn with the
# 84/5 frame (the trade's coin boxes, the bag's currency boxes, a disabled field, list rows) lie on and
# that marks the cells of a trade's offer and the bag's items not placed, over the item they hold.
maps.update({'client_icon_52': (48, 40, box, (170, 40, 40, 255), 'Đóng'), 'client_icon_-13': (8, 8, box, (90, 70, 40, 140))})
# Issue 38's art: the tab rows' strip (TextTable's and OptionMenu's: cap 644 at each end, fill 645;
# the side menu's right edge too) and, over it, the chosen tab's (cap 673, fill 674). The same strips lie
# under the window tabs' white and yellow words and the sub-tabs' dark brown ones, so both are mid-tones
# that each reads on: a tan row and a blue chosen tab.
maps.update({'client_icon_644': (8, 58, box, (160, 140, 110, 255)), 'client_icon_645': (16, 16, box, (160, 140, 110, 255)),
             'client_icon_673': (8, 58, box, (90, 145, 175, 255)), 'client_icon_674': (16, 16, box, (90, 145, 175, 255))})
for n in range(35):
    maps['client_icon_%d' % (1100 + n)] = (28, 28, emoticon[n // 7], hues[n % 7] + (255,))
for n in range(6):
    maps['client_icon_%d' % (1200 + n)] = (48, 48, (disc(24), box, diamond(24), triangle(48, 48, True), triangle(48, 48, False), ellipse(32, 48))[n], hues[n] + (255,))
# The character sprites (SpriteRenderer.drawChar's records char_icon_<id>, sized by the game data's skill
# table): a body for each of the ten classes (Player.collectEffects: the five classes' colours, lighter
# for 5-9), the loop board's marker (34-41, its frames, fading in and out) over its cell, and the
# creature's one part (100, lying).
for n in range(10):
    maps['char_icon_%d' % n] = (20, 44, ellipse(20, 44), tuple(min(255, c + 60 * (n // 5)) for c in hues[(0, 4, 3, 2, 6)[n % 5]]) + (255,))
for n in range(8):
    maps['char_icon_%d' % (34 + n)] = (8, 8, box, (220, 40, 40, 110 + 20 * abs(4 - n)))
maps['char_icon_100'] = (40, 22, ellipse(40, 22), (130, 130, 125, 255))
# Issue 33's art. The chat's voice button (942, held to record: "Nói") and send button (33, "Gửi"), and
# the item slots' (UiRenderer.drawItemSlot) backdrop (-5, which the market rows' buy / take-back button
# is drawn with too) under the item types' icons, one a type's code (the game data's group, 1300 + n:
# 1 the sword, 2 the shirt, 3 the potion, 4 the stone, 5 the formula, 6 the iron sword, 7 the tickets and charms).
maps.update({'client_icon_942': (40, 40, box, (150, 60, 170, 255), 'Nói'), 'client_icon_33': (40, 40, box, (40, 140, 70, 255), 'Gửi'),
             'client_icon_-5': (16, 16, box, (40, 120, 110, 255))})
# Issue 38's art: the friends' tab's add box (-711, stretched over its 20 x 20: "Thêm") and the game
# keyboard's shift (98, "Hoa": capitals) and backspace (99, "Xóa") keys.
maps.update({'client_icon_-711': (40, 40, box, (60, 150, 110, 255), 'Thêm'), 'client_icon_98': (48, 40, box, (70, 90, 170, 255), 'Hoa'),
             'client_icon_99': (48, 40, box, (160, 50, 80, 255), 'Xóa')})
for code, shape in {1: triangle(40, 40, True), 2: box, 3: disc(20), 4: diamond(20), 5: ellipse(28, 40), 6: triangle(40, 40, True), 7: triangle(40, 40, False)}.items():
    maps['client_icon_%d' % (1300 + code)] = (40, 40, shape, hues[code - 1] + (255,))
# Issue 48's art. Buttons: the login's server button (-10, MainMenuScreen2's too: plain, as its word is
# the server's name, drawn over it), the market's page buttons (white arrows: -360 the first and the
# previous page, 286 the next, 287 the last), the chat's colour picker (-25, "Màu") and settings (39,
# "Cài"), the key settings' keys (-23 under a key's name, the HUD's map, search and view buttons too; -20
# the down arrow key, a white arrow).
# Pictures: the turning wait mark (459, the waiting screen's and the loading bar's), the character slots'
# plate (61), the HUD bars' end cap (28) and a waiting reward's blink (713, 75), the side menu's top
# strip under its title (646), the item slot (53), the purses' coins (35 xu, 25 lượng) and the lock (44:
# on a locked purse's coin, at a locked item's corner), the list rows' mark (395), the timetable's other
# cells (0), the pointing arrow (95, pointing right), the clan perks' chosen mark (40, see-through over
# the perk), the bag's looks slot (54), the chosen row or page (-7), the password's show toggle (50, an
# eye), the loop board's cells (the top races' gifts: a shape a race, 289-291 level, 292-294 power,
# 295-297 clan, 298-300 top-up, gold, silver, bronze by rank; 220 the event's gift), its pyramid's marks
# (51) and its count's mark (228), and the cash shop's diamonds mark (-4, a red diamond) and sale tag
# (757, under its '-n%').
marked = lambda mark, colour: lambda x, y: (245, 245, 245, 255) if mark(x, y) else colour
page = (150, 100, 40, 255)
key = (110, 80, 45, 255)
maps.update({'client_icon_-10': (40, 40, box, (40, 70, 120, 255)),
             'client_icon_-360': (40, 40, box, marked(lambda x, y: 10 <= x <= 28 and abs(y - 19.5) <= (x - 10) * .6, page)),
             'client_icon_286': (40, 40, box, marked(lambda x, y: 12 <= x <= 30 and abs(y - 19.5) <= (30 - x) * .6, page)),
             'client_icon_287': (40, 40, box, marked(lambda x, y: 8 <= x <= 26 and abs(y - 19.5) <= (26 - x) * .6 or 28 <= x <= 31 and abs(y - 19.5) <= 11, page)),
             'client_icon_-25': (40, 40, box, (180, 60, 110, 255), 'Màu'), 'client_icon_39': (40, 40, box, (90, 90, 105, 255), 'Cài'),
             'client_icon_-23': (40, 40, box, key), 'client_icon_-20': (40, 40, box, marked(lambda x, y: y >= 12 and abs(x - 19.5) <= (28 - y) * .75, key)),
             'client_icon_459': (32, 32, triangle(32, 32, True), (250, 210, 90, 255)), 'client_icon_61': (192, 40, box, (150, 110, 60, 255)),
             'client_icon_28': (16, 52, box, (193, 108, 39, 255)), 'client_icon_713': (24, 24, disc(12), (250, 220, 50, 255)),
             'client_icon_75': (24, 24, disc(12), (230, 80, 40, 255)), 'client_icon_646': (16, 16, box, (90, 66, 40, 255)),
             'client_icon_53': (56, 56, box, (70, 62, 52, 255)), 'client_icon_35': (28, 28, disc(14), (230, 190, 40, 255)),
             'client_icon_25': (28, 28, diamond(14), (150, 200, 230, 255)), 'client_icon_44': (12, 14, box, (200, 50, 50, 255)),
             'client_icon_395': (20, 20, diamond(10), (30, 90, 150, 255)), 'client_icon_0': (16, 16, box, (48, 48, 56, 255)),
             'client_icon_95': (40, 40, lambda x, y: abs(y - 19.5) <= 20 - x / 2, (245, 235, 160, 255)), 'client_icon_40': (16, 16, box, (250, 230, 100, 100)),
             'client_icon_54': (36, 48, ellipse(36, 48), (130, 100, 160, 255)), 'client_icon_-7': (16, 16, box, (50, 100, 160, 255)),
             'client_icon_50': (36, 24, ellipse(36, 24), (50, 60, 100, 255)), 'client_icon_220': (40, 40, triangle(40, 40, False), (200, 60, 140, 255)),
             'client_icon_51': (24, 24, disc(12), (180, 60, 60, 255)), 'client_icon_228': (28, 28, box, (90, 170, 220, 255)),
             'client_icon_-4': (40, 40, diamond(20), (220, 50, 70, 255)), 'client_icon_757': (36, 36, box, (210, 70, 30, 255))})
# Issue 51's art: the target frame's backing (34, behind the tapped target's picture and class, left
# of its bars, which it is drawn after), the key settings' left arrow key (-21, a white arrow on the
# keys' colour) and the worded buttons' boxes under their words: 7 (the login's "Đăng nhập", the
# dialogs' and windows' action buttons), 13 ("Thoát") and 26 ("Phím") on the login screen, -8 (the
# windows' bottom buttons, a fill stretched as -9) and -17 ("Chơi ngay").
maps.update({'client_icon_34': (52, 52, box, (95, 75, 50, 255)),
             'client_icon_-21': (40, 40, box, marked(lambda x, y: x <= 28 and abs(y - 19.5) <= (x - 12) * .75, key)),
             'client_icon_7': (40, 40, box, (60, 170, 100, 120)), 'client_icon_13': (100, 40, box, (150, 45, 45, 255)),
             'client_icon_26': (92, 40, box, key), 'client_icon_-8': (40, 40, box, (60, 100, 150, 255)),
             'client_icon_-17': (40, 40, box, (190, 120, 30, 255))})
# Issue 54's art: the target frame's second bar for a map character (32, a bar fill as 30 and 31), the
# buy panel's count buttons (58 "-" lowers, 57 "+" raises), the trade window's button that takes the
# offered coins back (288, "Hoàn"), the error dialog's button (-24, a fill stretched as -8 at the start of
# "Đồng ý"), the mailbox rows' marks (83 not opened, 418 opened) and the clan members' (302 online, 304
# offline). 7 (above) is as small as -8 and see-through, as some buttons that draw it start where a
# word or count beside them ends.
minus = lambda x, y: 8 <= x <= 31 and abs(y - 19.5) <= 3
maps.update({'client_icon_32': (8, 8, box, (220, 170, 40, 255)),
             'client_icon_58': (40, 40, box, marked(minus, (150, 45, 45, 255))),
             'client_icon_57': (40, 40, box, marked(lambda x, y: minus(x, y) or minus(y, x), (40, 120, 70, 255))),
             'client_icon_288': (48, 40, box, (120, 80, 150, 255), 'Hoàn'), 'client_icon_-24': (40, 40, box, (40, 120, 130, 255)),
             'client_icon_83': (32, 24, box, (230, 190, 60, 255)), 'client_icon_418': (32, 24, box, (130, 130, 130, 255)),
             'client_icon_302': (20, 20, diamond(10), (60, 200, 80, 255)), 'client_icon_304': (20, 20, diamond(10), (110, 110, 110, 255))})
for n in range(12):
    maps['client_icon_%d' % (289 + n)] = (40, 40, (disc(20), diamond(20), box, triangle(40, 40, True))[n // 3], ((235, 190, 40), (190, 195, 210), (190, 110, 50))[n % 3] + (255,))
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
