#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java and what res/ defines.

R.java is the source of the ids: every resource that res/ defines and R.java names is pinned
to R.java's id; every R.id name is declared in ids.xml and pinned. Resources that res/ defines
and R.java lacks are listed on stderr (add them to R.java with a free id). Run it after adding
or removing a resource: python3 .ci/public_xml.py
"""
import os, re, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
RJAVA = os.path.join(ROOT, "src/main/java/com/solnevio/youxia/R.java")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "integer": "integer", "bool": "bool", "drawable": "drawable"}


def r_java():
    ids, kind = collections.OrderedDict(), None
    for line in open(RJAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            ids[kind] = collections.OrderedDict()
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(\d+)", line)
        if m and kind:
            ids[kind][m.group(1)] = int(m.group(2))
    return ids


def defined():
    out = set()
    for d in sorted(os.listdir(RES)):
        path = os.path.join(RES, d)
        kind = d.split("-")[0]
        if kind == "values":
            for f in os.listdir(path):
                if f in ("public.xml", "ids.xml") or not f.endswith(".xml"):
                    continue
                text = open(os.path.join(path, f), encoding="utf-8").read()
                for tag, name in re.findall(r"<([\w-]+)\s+name=\"([^\"]+)\"", text):
                    if tag in VALUE_TAGS:
                        out.add((VALUE_TAGS[tag], name))
                for t, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
                    out.add((t, name))
                for name, t in re.findall(r"<item\s+name=\"([^\"]+)\"\s+type=\"(\w+)\"", text):
                    out.add((t, name))
        else:
            for f in os.listdir(path):
                out.add((kind, f.split(".")[0]))
    return out


def main():
    ids = r_java()
    have = defined()
    rows, missing = [], []
    for kind, names in ids.items():
        if not names:
            continue
        # the type id most of the entries share; entries of another type id are left unpinned
        tid = collections.Counter(v >> 16 for v in names.values()).most_common(1)[0][0]
        for name, value in names.items():
            if value >> 16 != tid:
                continue
            if kind == "id" or (kind, name) in have:
                rows.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
    for kind, name in sorted(have):
        if kind not in ids or name not in ids[kind]:
            missing.append("%s/%s" % (kind, name))
    with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- made by .ci/public_xml.py from R.java -->\n<resources>\n")
        f.write("\n".join(rows) + "\n</resources>\n")
    with open(os.path.join(RES, "values/ids.xml"), "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- made by .ci/public_xml.py from R.java -->\n<resources>\n")
        f.write("\n".join('    <item type="id" name="%s" />' % n for n in ids.get("id", {})) + "\n</resources>\n")
    for m in missing:
        print("not in R.java: " + m, file=sys.stderr)
    return 1 if missing else 0


if __name__ == "__main__":
    sys.exit(main())
