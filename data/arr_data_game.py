#!/usr/bin/env python3
"""Writes arr_data_game, the game data GameDataManager.loadGameData reads, in its byte layout
(big-endian, strings as TaggedHolder.writeString writes them): the map names and a character class
(nameEntries), the classes' icons (short holders), six item types and those the windows name (to 567), the item parts (action entries), the upgrade and NPC windows' int
tables, the first quest line, the map units, a creature
type with its animation, the world map's points, the clan's perks, the character sprites' sizes, and every other table empty.
Usage: arr_data_game.py [output path]   (default: arr_data_game beside this script)"""
import os, struct, sys

out = bytearray()
def b(v): out.extend(struct.pack('>b', v))
def ub(v): out.extend(struct.pack('>B', v))
def s(v): out.extend(struct.pack('>h', v))
def us(v): out.extend(struct.pack('>H', v))
def i(v): out.extend(struct.pack('>i', v))
def z(v): out.extend(struct.pack('>?', v))
def text(t):
    # a length byte and the UTF form (TaggedValue.readString reads length 0 as "UTF follows")
    ub(0); data = t.encode('utf-8'); us(len(data)); out.extend(data)

NAMES = ["Làng Khởi Đầu", "Kiếm khách"]
# The maps the world map marks and the timetable's "go" travels to (ids 57-87), the others plain.
MAPS = {57: "Thành Đô", 65: "Rừng Trúc", 73: "Núi Tuyết", 79: "Bờ Biển", 87: "Sa Mạc"}
NAMES += [MAPS.get(n, "Vùng %d" % n) for n in range(len(NAMES), 88)]
# world map points: map id, x, y on the world map, code
POINTS = [(0, 30, 40), (57, 90, 60), (65, 150, 40), (73, 60, 110), (79, 130, 120), (87, 180, 100)]
# The map units (glyph tables) up to the map window's guide sections (ids up to 102): name, style
UNITS = [("Điểm %d" % n, "") for n in range(103)]
UNITS[21] = ("Trưởng làng", "Nhiệm vụ")
# the hunting map's units (MapPart.HUNT): its two creatures, and its boss, which is not there
UNITS[40:43] = [("Sói Xám", "Cấp 1"), ("Sói Xám", "Cấp 2"), ("Sói Đầu Đàn", "Boss")]
# A creature type (frame data) and its animation: 6 states of one frame, one sprite part
CREATURES = [("Sói Xám", 1, 2, 20)]   # name, level, move speed, roaming half size
# name, icon, enabled, tier, slots, max level, cost, weight, price, group (the icon's sprite: 1300 + n), sort
ITEMS = [("Kiếm gỗ", "item_0", True, 1, 0, 10, 100, 5, 50, 1301, 0),
         ("Áo vải", "item_1", True, 1, 1, 10, 80, 4, 40, 1302, 1),
         ("Bình máu", "item_2", True, 0, 0, 1, 10, 1, 5, 1303, 2),
         ("Đá cường hóa", "item_3", True, 1, 21, 1, 10, 1, 5, 1304, 3),
         ("Công thức đá", "item_4", True, 1, 32, 1, 10, 1, 5, 1305, 3)]
# up to the last that the first commit's windows name (567), blank types between: 563 the formation
# window's need (FormationScreen), 565 InventoryScreen7's (its text is what it asks for), 165 the
# one BoardScreen counts, 353, 563, 565 and 567 BoardScreen3's daily bonuses
ITEMS += [("", "", False, 0, 0, 0, 0, 0, 0, 0, 0)] * (568 - len(ITEMS))
# 5: a sword twenty levels above the wooden one, the pair that the exchange window (BoardScreen2) takes
ITEMS[5] = ("Kiếm sắt", "item_5", True, 21, 0, 10, 100, 5, 60, 1306, 0)
ITEMS[165] = ("Vé đổi", "Vé đổi", True, 1, 22, 1, 10, 1, 5, 1307, 4)
ITEMS[353] = ("Bùa may mắn", "Bùa may mắn", True, 1, 22, 1, 10, 1, 5, 1307, 4)
ITEMS[563] = ("Hồn thạch", "item_563", True, 1, 22, 1, 10, 1, 5, 1307, 4)
ITEMS[565] = ("Linh thạch", "Linh thạch", True, 1, 22, 1, 10, 1, 5, 1307, 4)
ITEMS[567] = ("Ngọc bang", "Ngọc bang", True, 1, 22, 1, 10, 1, 5, 1307, 4)
# the short holders: each character type's (0-9: the five classes in two looks) class icon
# (client_icon_<id>), which the party's and the clan's member rows draw (UnitData.baseValue)
CLASS_ICONS = [900 + n % 5 for n in range(10)]
# the kinds whose items carry a level and parts (Item.readFrom): the worn pieces
VALUE_KINDS = [(0, "Vũ khí", 0), (1, "Giáp", 1), (-1, "Chờ quà giờ nghỉ", 1)]   # 2: the effect at Thành Đô (MapPart.gift)
# the upgrade (CardMergeScreen): cost and target value of each next level, 0..19, for kind 1
# (idCosts, targetValues), kinds 0/2/4/6/8 (alt) and 3/5/7/9 (int tables 0 and 1); int table 2
# is each item type's value as a material: 100 % rate = the materials' value reaches the target
COSTS = [100 * l for l in range(20)]
TARGETS = [100 * l for l in range(20)]
VALUES = [0, 0, 0, 50, 0]
# the item parts (Item.parseParts' ids, up to 406: a group-8 part 199 takes out as part 406):
# name, group, the value gained at each item level; the others unnamed
ENTRIES = {1: ("Sức mạnh +#", 0, "1,1,1"), 199: ("Ngọc +#", 8, ""), 406: ("Ngọc", 0, "")}
# int tables 10-12: a group-8 part's take-out cost per level (GameScreen3), each item type's
# value in a bundle and the bundle levels' thresholds (PuzzleBoardScreen), each level's price
PART_COSTS = [100, 200, 300]
BUNDLES = [0, 10, 20, 30, 100, 200]
BUNDLE_PRICES = [0, 100, 200, 300, 400, 500]
# the loop board's table (TowerDefensePanel: row = a round's type 0-3, its value per bet slot 0-13;
# row 4 the second figure), 14 shorts a row
TABLE = [[10 * (slot + 1) for slot in range(14)] for _ in range(4)] + [[slot + 1 for slot in range(14)]]
# the clan's perks (item data; ClanScreen's upgrade tab shows 0-5, and 6 on in its strip): name,
# text, the clan tier it needs, its parts (action entry id, value), icon, the gift it asks for
PERKS = [("Sức mạnh bang %d" % (n + 1), "Cả bang mạnh thêm", 1 + n // 2, "1,%d" % (n + 1), 1200 + n, 5 * n) for n in range(6)]
# the string tables by platform (ShopScreen's market categories)
CATEGORIES = ["Tất cả"]

b(len(CLASS_ICONS))                    # short holders
for v in CLASS_ICONS: s(v)
b(0)                                   # animation names
b(len(NAMES))                          # name entries: name, byte, short
for n in NAMES: text(n); b(0); s(0)
ub(0)                                  # config records
s(1)                                   # stage progresses: the first quest line, one step
text("Nhiệm vụ đầu tiên"); s(0); s(21); s(0); s(0); s(0)   # name, min level, unit, map, rank, width
text(""); text(""); text(""); i(0); i(0); i(0); i(0); text("")
b(1); b(0); text("Đến gặp trưởng làng"); s(1)         # one step: type, label, count
s(-1); s(-1); s(-1); s(0); s(200); s(400); text(""); text("")  # unit, slot, index, map, x, y
ub(len(VALUE_KINDS))                   # value entries: kind, text, value
for (kind, t, v) in VALUE_KINDS: b(kind); text(t); s(v)
s(0)                                   # packet headers
s(407)                                 # action entries (attributes): name, group, level, text
for n in range(407): name, group, levels = ENTRIES.get(n, ("", 0, "")); text(name); b(group); b(0); text(levels)
b(0)                                   # field records
s(len(ITEMS))                          # item types
for (name, icon, enabled, tier, slots, maxlv, cost, weight, price, group, sort) in ITEMS:
    text(name); text(icon); z(enabled); b(tier); b(slots); b(maxlv); s(cost); ub(weight); us(price); s(group); s(sort)
s(len(CREATURES))                      # frame data (creature types)
for n, (name, level, speed, half) in enumerate(CREATURES):
    s(n); text(name); text(""); ub(1); b(0); b(level); b(speed); s(n); s(half); text("0"); text("0")
s(len(UNITS))                          # glyph tables (map units), matching no animation
for (name, style) in UNITS:
    text(name); text(style); s(-1); i(0); i(0); s(0)
s(0)                                   # record entries
s(0)                                   # cooldowns
ub(len(PERKS))                         # item data: the clan's perks
for (name, t, tier, parts, icon, gift) in PERKS: text(name); text(t); ub(tier); text(parts); s(icon); i(gift)
b(0)                                   # level values
s(0); s(0)                             # item table, short map
# skill table: the character sprites' sizes (SpriteRenderer.drawChar): the ten classes' bodies, the loop board's marker frames, the creature's
CHARS = [(n, 20, 44) for n in range(10)] + [(n, 34, 34) for n in range(34, 42)] + [(100, 40, 22)]
s(1); s(len(CHARS))                    # one group: id, width, height, x, y
for (n, w, h) in CHARS: s(n); ub(w); ub(h); s(0); s(0)
s(0)                                   # effect table
ub(len(POINTS))                        # tiles: the world map's points
for (n, x, y) in POINTS:
    s(n); s(x); s(y); b(0)
b(0)                                   # byte tables
ub(0); s(0); s(0); s(0)                # maps: tiles per part, parts, short groups, item patterns
s(0)                                   # monsters
s(0)                                   # item groups
s(0)                                   # skills
s(0)                                   # layer sets
s(len(TABLE))                          # table: each row in readTable's order of its 14 columns
for row in TABLE:
    for c in (0, 1, 2, 3, 4, 10, 11, 5, 6, 7, 8, 9, 12, 13): s(row[c])
s(len(CREATURES))                      # animations: a creature type's size, frames and sprite
for _ in CREATURES:
    s(24); s(24); s(0); b(0); b(0)
    b(6)
    for _ in range(6): b(1); b(0)
    b(1); b(1); s(100); b(0)
b(0)                                   # server groups
i(0)                                   # int array 2
def ints(values): i(len(values)); [i(v) for v in values]
for _ in range(2): ints(COSTS); ints(TARGETS)    # int tables A-D: idCosts, targetValues, alt costs, alt targets
for _ in range(4): i(0)                # long tables A-D
i(0)                                   # int table E
for _ in range(2): i(len(CATEGORIES)); [text(t) for t in CATEGORIES]   # string tables 0 and 1
i(0)                                   # long table E
b(13); ints(COSTS); ints(TARGETS); ints(VALUES)  # int tables 0-2
for _ in range(3, 10): i(0)            # int tables 3-9
ints(PART_COSTS); ints(BUNDLES); ints(BUNDLE_PRICES)  # int tables 10-12
b(0)                                   # bundle list
b(1)                                   # server version

path = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'arr_data_game')
with open(path, 'wb') as f:
    f.write(out)
