#!/usr/bin/env python3
"""Writes res/values/public.xml and res/values/ids.xml from R.java, so aapt gives every resource
that src/main/res holds the number that R.java (the app's R class) gives it."""
import os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/selnetec/huntaotao/R.java')
VALUES = os.path.join(RES, 'values')
GENERATED = ('public.xml', 'ids.xml')

r_ids = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+) \{', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        r_ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

present = {}
for folder in sorted(os.listdir(RES)):
    path = os.path.join(RES, folder)
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(path)):
        if kind == 'values':
            if name in GENERATED:
                continue
            text = open(os.path.join(path, name), encoding='utf-8').read()
            for k, n in re.findall(r'<(string|color|dimen|style|attr|string-array|array|integer|bool|item type="\w+")\s[^>]*?name="([\w.]+)"', text):
                k = {'string-array': 'array', 'integer-array': 'array'}.get(k, k)
                if k.startswith('item'):
                    k = re.search(r'"(\w+)"', k).group(1)
                present.setdefault(k, set()).add(n)
        else:
            present.setdefault(kind, set()).add(name.split('.')[0])

os.makedirs(VALUES, exist_ok=True)
with open(os.path.join(RES, '..', '.ids.xml.%d' % os.getpid()), 'w', encoding='utf-8') as ids:
    ids.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(r_ids.get('id', {})):
        ids.write('    <item type="id" name="%s"/>\n' % name)
    ids.write('</resources>\n')
with open(os.path.join(RES, '..', '.public.xml.%d' % os.getpid()), 'w', encoding='utf-8') as pub:
    pub.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind in sorted(r_ids):
        names = present.get(kind, set()) | (set(r_ids[kind]) if kind == 'id' else set())
        for name in sorted(names):
            key = name.replace('.', '_')
            if key in r_ids[kind]:
                pub.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, r_ids[kind][key]))
    pub.write('</resources>\n')
for name in GENERATED:  # renamed into place, so builds running side by side never see half a file
    os.replace(os.path.join(RES, '..', '.%s.%d' % (name, os.getpid())), os.path.join(VALUES, name))
