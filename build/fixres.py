#!/usr/bin/env python3
"""Rewrites an AAR's res/ folder (made for AAPT2 and newer SDKs) so that Debian's aapt v1 reads it."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

macros = {}
files = []
for root, _, names in os.walk(res):
    for n in names:
        if n.endswith('.xml'):
            p = os.path.join(root, n)
            files.append(p)
            if os.path.basename(root).startswith('values'):
                for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[name] = val.strip()

for p in files:
    text = open(p, encoding='utf-8').read()
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for _ in range(3):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', new)
    new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item name="\1" type="id"/>', new)
    new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
    new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
    new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
    if not os.path.basename(os.path.dirname(p)).startswith('values'):
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(p, 'w', encoding='utf-8').write(new)
