#!/usr/bin/env python3
"""Copies an AAR's res/ folder into a form that Debian's aapt (aapt 1) reads.

The AARs are built by aapt2, whose values files use forms aapt 1 does not know:
<id name=".."/> tags, <macro> definitions with @macro/ references, declare-styleables naming one
attribute twice or giving a framework attribute a format, layouts naming an id before it is
declared, percentages as dimensions, and styleables naming framework attributes newer than API 29:
those become the library's own attributes under the same R field name (android_lStar for
android:lStar). Folders for API 30 and newer are left
out: they name framework resources that aapt's API 29 framework lacks, and the older folders serve
in their place. Usage: aar_res.py SRC_RES DEST_RES FRAMEWORK_ATTRS_FILE
"""
import os
import re
import shutil
import sys

src, dest = sys.argv[1], sys.argv[2]
framework_attrs = set(open(sys.argv[3]).read().split())
newer_attrs = set()
shutil.rmtree(dest, ignore_errors=True)
shutil.copytree(src, dest)
for folder in os.listdir(dest):
    if re.search(r"-v(3\d|[4-9]\d)\b", folder):
        shutil.rmtree(os.path.join(dest, folder))

values_files = []
for root, _, files in os.walk(dest):
    if os.path.basename(root).startswith("values"):
        values_files += [os.path.join(root, f) for f in files if f.endswith(".xml")]

macros = {}
for path in values_files:
    text = open(path, encoding="utf-8").read()
    for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
        macros[name] = value.strip()


def expand(text):
    for _ in range(5):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def own_attr(match):
    if match.group(1) in framework_attrs:
        return match.group(0)
    newer_attrs.add(match.group(1))
    return '<attr name="android_%s"' % match.group(1)


def dedupe_styleable(match):
    seen = set()
    out = []
    for line in match.group(0).split("\n"):
        attr = re.search(r'<attr name="([^"]+)"', line)
        if attr and line.strip().endswith("/>"):
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
        out.append(line)
    return "\n".join(out)


for root, _, files in os.walk(dest):
    for f in files:
        if not f.endswith(".xml"):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', "", text, flags=re.S)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_styleable, new, flags=re.S)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"', own_attr, new)
        new = expand(new)
        if os.path.basename(root).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)

if newer_attrs:
    with open(os.path.join(dest, "values", "newer_framework_attrs.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n")
        for name in sorted(newer_attrs):
            out.write('    <attr name="android_%s" format="reference|float|dimension|color|string|integer|boolean|fraction"/>\n' % name)
        out.write("</resources>\n")
