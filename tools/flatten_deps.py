#!/usr/bin/env python3
"""Flattens the Android libraries (AARs and the Google-published jars beside them) into one list.

Maven puts no AAR on a class path, and many AAR POMs name their AAR dependencies as jars or pin
them with version ranges that conflict. So the pom lists every such artifact itself, at the
newest version that the graph asks for, with its own dependencies excluded. This script walks
the POMs from the roots in tools/android-deps.txt and prints the <dependency> entries that go
between the markers in pom.xml; the jar libraries that they ask for outside those groups are listed in a
comment there, and pom.xml declares them by hand.

  python3 tools/flatten_deps.py > /tmp/deps.xml
"""
import collections, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
GOOGLE = ('androidx.', 'com.google.android.', 'com.google.firebase', 'com.google.dagger:hilt-android',
          'com.wdullaer', 'com.hannesdorfmann', 'com.amplitude')
HERE = os.path.dirname(os.path.abspath(__file__))


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))


def fetch(gavs):
    need = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not need:
        return
    deps = ''.join('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
                   '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   '</exclusion></exclusions></dependency>' % x for x in need)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
        '<dependencies>%s</dependencies></project>' % deps)
    subprocess.run(['mvn', '-q', '-B', 'dependency:resolve'], cwd=d, stdout=subprocess.DEVNULL)


def served(g, a, v):
    """The lowest version at or above v that the registry serves, from its metadata."""
    meta = os.path.join(REPO, g.replace('.', '/'), a)
    files = [f for f in os.listdir(meta) if f.startswith('maven-metadata')] if os.path.isdir(meta) else []
    if not files:
        fetch([(g, a, '[%s,)' % v)])
        files = [f for f in os.listdir(meta) if f.startswith('maven-metadata')] if os.path.isdir(meta) else []
    vs = set()
    for f in files:
        vs |= set(re.findall(r'<version>([^<]+)</version>', open(os.path.join(meta, f)).read()))
    ok = sorted((x for x in vs if vkey(x) >= vkey(v) and not re.search('alpha|beta|rc', x)), key=vkey)
    return ok[0] if ok else None


def parse(g, a, v):
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    root = ET.parse(pom_path(g, a, v)).getroot()
    t = lambda e, n: (e.findtext('m:' + n, namespaces=ns) or '').strip()
    packaging = t(root, 'packaging') or 'jar'
    out = []
    for d in root.findall('m:dependencies/m:dependency', ns):
        if t(d, 'scope') in ('test', 'provided', 'system') or t(d, 'optional') == 'true':
            continue
        ver = t(d, 'version').replace('${project.version}', v)
        m = re.match(r'^\[([^,\]]+)', ver)
        if m:
            ver = m.group(1)
        out.append((t(d, 'groupId'), t(d, 'artifactId'), ver))
    return packaging, out


def main():
    roots = []
    for line in open(os.path.join(HERE, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if line:
            roots.append(tuple(line.split(':')))
    best = {}      # g:a -> version, for the Google groups
    others = {}    # g:a -> version, jars left to Maven
    pinned = {(g, a): v for g, a, v in roots}
    # a group's version: the one most of its roots give (the newest of those on a tie)
    votes = collections.Counter((g, v) for g, a, v in roots if g.startswith('androidx.'))
    group = {}
    for (g, v), n in sorted(votes.items(), key=lambda x: (x[1], vkey(x[0][1]))):
        group[g] = v
    todo = list(roots)
    packaging = {}
    asked = {}     # g:a -> the version first asked for, before the group's version replaced it
    while todo:
        fetch(todo)
        nxt = []
        for g, a, v in todo:
            if not os.path.exists(pom_path(g, a, v)):
                alt = served(g, a, v) or (asked.get((g, a)) if asked.get((g, a)) != v else None)
                sys.stderr.write('%s:%s:%s is not served, taking %s\n' % (g, a, v, alt))
                if alt and (g, a, alt) not in packaging:
                    best[(g, a)] = alt
                    nxt.append((g, a, alt))
                continue
            packaging[(g, a, v)], deps = parse(g, a, v)
            for dg, da, dv in deps:
                if not dv:
                    continue
                key = (dg, da)
                if not (dg + ':' + da).startswith(GOOGLE):
                    if key not in others or vkey(dv) > vkey(others[key]):
                        others[key] = dv
                    continue
                gv = group.get(dg, dv)
                asked.setdefault(key, dv)
                dv = pinned.get(key, gv if gv.split('.')[0] == dv.split('.')[0] else dv)
                if key in best and vkey(best[key]) >= vkey(dv):
                    continue
                best[key] = dv
                nxt.append((dg, da, dv))
        for g, a, v in roots:
            best.setdefault((g, a), v)
        todo = [x for x in dict.fromkeys(nxt) if x not in packaging]
    for (g, a), v in sorted(best.items()):
        p = packaging.get((g, a, v), 'jar')
        if p == 'pom':
            continue
        typ = '<type>aar</type>' if p == 'aar' else ''
        print('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s'
              '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
              '</dependency>' % (g, a, v, typ))
    # the jars that they need beside them are declared by hand in pom.xml, each once
    print('    <!-- also asked for: %s -->' % ', '.join('%s:%s:%s' % (g, a, v) for (g, a), v in sorted(others.items())))


if __name__ == '__main__':
    main()
