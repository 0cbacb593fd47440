#!/usr/bin/env python3
"""Writes arr_data_game, the game data GameDataManager.loadGameData reads, in its byte layout
(big-endian, strings as TaggedHolder.writeString writes them): a map name and a character class
(nameEntries), five item types, the upgrade tables, and every other table empty.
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
# name, icon, enabled, tier, slots, max level, cost, weight, price, group, sort
ITEMS = [("Kiếm gỗ", "item_0", True, 1, 0, 10, 100, 5, 50, 1, 0),
         ("Áo vải", "item_1", True, 1, 1, 10, 80, 4, 40, 2, 1),
         ("Bình máu", "item_2", True, 0, 0, 1, 10, 1, 5, 3, 2),
         ("Đá cường hóa", "item_3", True, 1, 21, 1, 10, 1, 5, 4, 3),
         ("Công thức đá", "item_4", True, 1, 32, 1, 10, 1, 5, 5, 3)]
# the kinds whose items carry a level and parts (Item.readFrom): the worn pieces
VALUE_KINDS = [(0, "Vũ khí", 0), (1, "Giáp", 1)]
# the upgrade (CardMergeScreen): cost and target value of each next level, 0..19, for kind 1
# (idCosts, targetValues), kinds 0/2/4/6/8 (alt) and 3/5/7/9 (int tables 0 and 1); int table 2
# is each item type's value as a material: 100 % rate = the materials' value reaches the target
COSTS = [100 * l for l in range(20)]
TARGETS = [100 * l for l in range(20)]
VALUES = [0, 0, 0, 50, 0]

b(0)                                   # short holders
b(0)                                   # animation names
b(len(NAMES))                          # name entries: name, byte, short
for n in NAMES: text(n); b(0); s(0)
ub(0)                                  # config records
s(0)                                   # stage progresses
ub(len(VALUE_KINDS))                   # value entries: kind, text, value
for (kind, t, v) in VALUE_KINDS: b(kind); text(t); s(v)
s(0)                                   # packet headers
s(0)                                   # action entries (attributes)
b(0)                                   # field records
s(len(ITEMS))                          # item types
for (name, icon, enabled, tier, slots, maxlv, cost, weight, price, group, sort) in ITEMS:
    text(name); text(icon); z(enabled); b(tier); b(slots); b(maxlv); s(cost); ub(weight); us(price); s(group); s(sort)
s(0)                                   # frame data
s(0)                                   # glyph tables
s(0)                                   # record entries
s(0)                                   # cooldowns
ub(0)                                  # item data
b(0)                                   # level values
s(0); s(0); s(0); s(0)                 # item table, short map, skill table, effect table
ub(0)                                  # tiles
b(0)                                   # byte tables
ub(0); s(0); s(0); s(0)                # maps: tiles per part, parts, short groups, item patterns
s(0)                                   # monsters
s(0)                                   # item groups
s(0)                                   # skills
s(0)                                   # layer sets
s(0)                                   # table
s(0)                                   # animations
b(0)                                   # server groups
i(0)                                   # int array 2
def ints(values): i(len(values)); [i(v) for v in values]
for _ in range(2): ints(COSTS); ints(TARGETS)    # int tables A-D: idCosts, targetValues, alt costs, alt targets
for _ in range(4): i(0)                # long tables A-D
i(0)                                   # int table E
i(0); i(0)                             # string tables
i(0)                                   # long table E
b(3); ints(COSTS); ints(TARGETS); ints(VALUES)   # int tables 0-2
b(0)                                   # bundle list
b(1)                                   # server version

path = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'arr_data_game')
with open(path, 'wb') as f:
    f.write(out)
