#!/usr/bin/env python3
"""Build steps that Maven has no plugin for; pom.xml runs `prepare`, the README names `gaps`.

  build.py prepare   copy the sources of the build list (and every added source) to target/build-src,
                     put the AAR classes on the class path (target/classes), link the resources with
                     Debian's aapt, write the R classes and Robolectric's test_config.properties
  build.py gaps      compile every file under src/main/java, whatever the build list says, and write
                     the errors grouped by the missing class or member to target/gaps.txt
"""
import collections, os, re, shutil, struct, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(TOP, 'src/main/java')
STUBS = os.path.join(TOP, 'stubs/src')
TARGET = os.path.join(TOP, 'target')
BUILD_SRC = os.path.join(TARGET, 'build-src')
AARS = os.path.join(TARGET, 'aar')
LIST = os.path.join(TOP, 'build-list.txt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['no.calvadex.mobile', 'no.calvadex.mobile.reise', 'no.calvadex.reise', 'ravas.core']


def all_sources(root):
    out = []
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                out.append(os.path.relpath(os.path.join(d, f), root))
    return out


def listed_sources(everything=False):
    """The build list: paths relative to src/main/java, a folder standing for all below it. The
    first commit's files and the added ones come in the same way, once they compile."""
    files = all_sources(SRC)
    if everything:
        return files
    entries = [l.split('#')[0].strip().rstrip('/') for l in open(LIST)] if os.path.exists(LIST) else []
    entries = [e for e in entries if e]
    exact = set(entries)
    prefixes = tuple(e + '/' for e in entries)
    return [f for f in files if f in exact or f.startswith(prefixes)]


def sync(files, dest):
    """Copies files (relative to one of roots) to dest, and removes what no longer belongs."""
    wanted = {}
    for root, rel in files:
        wanted[rel] = os.path.join(root, rel)
    for d, _, fs in os.walk(dest):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, src in wanted.items():
        out = os.path.join(dest, rel)
        if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(src) \
                or os.path.getsize(out) != os.path.getsize(src):
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(src, out)


def unpack_aars():
    """Each AAR's classes.jar, libs, res, R.txt and manifest, in target/aar/<artifact-version>."""
    files = os.path.join(TARGET, 'aar-files')
    for f in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        out = os.path.join(AARS, f[:-len('.aar')])
        if f.endswith('.aar') and not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                for n in z.namelist():
                    if n in ('classes.jar', 'R.txt', 'AndroidManifest.xml') or n.startswith(('libs/', 'res/')):
                        z.extract(n, out)
            os.makedirs(out, exist_ok=True)


def aar_dirs():
    return sorted(os.path.join(AARS, d) for d in os.listdir(AARS)) if os.path.isdir(AARS) else []


def unpack_classes():
    """The AARs' classes.jar and libs/*.jar, unpacked into target/classes (on every class path)."""
    jars = []
    for d in aar_dirs():
        if os.path.exists(os.path.join(d, 'classes.jar')):
            jars.append(os.path.join(d, 'classes.jar'))
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    stamp = os.path.join(TARGET, 'aar-classes.stamp')
    key = '\n'.join(jars)
    if os.path.exists(stamp) and open(stamp).read() == key \
            and os.path.isdir(os.path.join(TARGET, 'classes/androidx')):
        return
    out = os.path.join(TARGET, 'classes')
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith('.class') and not n.startswith('META-INF/versions/'):
                    z.extract(n, out)
                elif n.startswith('META-INF/') and n.endswith(('.kotlin_module', '.version')):
                    z.extract(n, out)
    open(stamp, 'w').write(key)


# Library resources that Debian's aapt (framework API 29) can't link: newer framework attributes,
# <macro> (Material 1.5+: references to one take its value), and the qualified folders for API 30
# and later that only hold such items.


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def filter_res(src, dest, known):
    os.makedirs(dest, exist_ok=True)
    macros = {}
    for d in os.listdir(src):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(src, d)):
                macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>',
                                         open(os.path.join(src, d, f), encoding='utf-8').read()))
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            p = os.path.join(src, folder, f)
            q = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copy2(p, q)
                continue
            text = open(p, encoding='utf-8').read()
            text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), '@null'), text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
            text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                          lambda m: m.group(0) if m.group(1) in known else '', text)
            text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                          lambda m: m.group(0) if m.group(1) in known else '', text)
            text = re.sub(r'\s android:(\w+)="[^"]*"',
                          lambda m: m.group(0) if m.group(1) in known else '', text)
            text = re.sub(r'\?android:attr/(\w+)',
                          lambda m: m.group(0) if m.group(1) in known else '@null', text)
            # aapt2's forms that aapt spells otherwise: <id/>, a fraction dimen, an attr twice in one styleable
            text = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
            text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_attrs, text, flags=re.S)
            open(q, 'w', encoding='utf-8').write(text)


def dedupe_attrs(m):
    seen = set()
    def once(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr name="[^"]+"(?:\s*/>|[^/]*?>.*?</attr>)', once, m.group(0), flags=re.S)


# Debian's aapt insists that attr is the package's first type (0x7f01....), while the code's numeric
# ids come from a table where attr is another type (public.xml says which). So aapt links with the
# attrs at type 1, and the linked table, the compiled XML and R.txt then swap that type with the one
# that public.xml gives attr.
def attr_type():
    pub = os.path.join(TOP, 'src/main/res/values/public.xml')
    m = re.search(r'<public type="attr" name="\w+" id="0x7f(\w\w)', open(pub).read()) if os.path.exists(pub) else None
    return int(m.group(1), 16) if m else 1


def app_res(attr):
    """src/main/res as aapt is to see it: public attrs at type 1."""
    res = os.path.join(TOP, 'src/main/res')
    if attr == 1:
        return res
    out = os.path.join(TARGET, 'app-res')
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(res, out)
    pub = os.path.join(out, 'values/public.xml')
    text = open(pub).read()
    text = re.sub(r'(<public type="attr" name="\w+" id="0x7f)%02x' % attr, r'\g<1>01', text)
    open(pub, 'w').write(text)
    return out


def swap_type(value, attr):
    if value >> 24 == 0x7f:
        t = value >> 16 & 0xff
        if t == 1:
            return value & 0xff00ffff | attr << 16
        if t == attr:
            return value & 0xff00ffff | 1 << 16
    return value


def swap_values(buf, pos, attr):
    """A Res_value at pos: references and attributes to the swapped types."""
    if buf[pos + 3] in (0x01, 0x02, 0x07, 0x08):
        v = struct.unpack_from('<I', buf, pos + 4)[0]
        struct.pack_into('<I', buf, pos + 4, swap_type(v, attr))


def swap_xml(data, attr):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        kind, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0180:
            for i in range(pos + hsize, pos + size, 4):
                struct.pack_into('<I', buf, i, swap_type(struct.unpack_from('<I', buf, i)[0], attr))
        elif kind == 0x0102:
            ext = pos + hsize
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_values(buf, ext + start + i * asize + 12, attr)
        elif kind == 0x0104:
            swap_values(buf, pos + hsize + 4, attr)
        pos += size
    return bytes(buf)


def swap_table(data, attr):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        kind, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0200 and struct.unpack_from('<I', buf, pos + 8)[0] == 0x7f:
            types = pos + struct.unpack_from('<I', buf, pos + 268)[0]
            offsets = types + struct.unpack_from('<H', buf, types + 2)[0]
            a, b = struct.unpack_from('<I', buf, offsets)[0], struct.unpack_from('<I', buf, offsets + 4 * (attr - 1))[0]
            struct.pack_into('<I', buf, offsets, b)
            struct.pack_into('<I', buf, offsets + 4 * (attr - 1), a)
            c = pos + hsize
            while c < pos + size:
                ckind, chsize, csize = struct.unpack_from('<HHI', buf, c)
                if ckind in (0x0201, 0x0202):
                    t = buf[c + 8]
                    buf[c + 8] = attr if t == 1 else 1 if t == attr else t
                if ckind == 0x0201:
                    count, start = struct.unpack_from('<II', buf, c + 12)
                    for i in range(count):
                        off = struct.unpack_from('<I', buf, c + chsize + 4 * i)[0]
                        if off == 0xffffffff:
                            continue
                        e = c + start + off
                        esize, flags = struct.unpack_from('<HH', buf, e)
                        if flags & 1:
                            struct.pack_into('<I', buf, e + 8, swap_type(struct.unpack_from('<I', buf, e + 8)[0], attr))
                            n = struct.unpack_from('<I', buf, e + 12)[0]
                            for j in range(n):
                                m = e + esize + 12 * j
                                struct.pack_into('<I', buf, m, swap_type(struct.unpack_from('<I', buf, m)[0], attr))
                                swap_values(buf, m + 4, attr)
                        else:
                            swap_values(buf, e + esize, attr)
                c += csize
        pos += size
    return bytes(buf)


def swap_attr_type(apk, rtxt, attr):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename == 'resources.arsc':
                data = swap_table(data, attr)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = swap_xml(data, attr)
            zout.writestr(info, data)
    os.replace(tmp, apk)
    text = re.sub(r'0x7f(\w\w)(\w{4})', lambda m: '0x%08x' % swap_type(int(m.group(0), 16), attr), open(rtxt).read())
    open(rtxt, 'w').write(text)


def manifest_package(path):
    m = re.search(r'package="([\w.]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def link_resources():
    gen = os.path.join(TARGET, 'r-gen')
    libres = os.path.join(TARGET, 'lib-res')
    manifest = os.path.join(TOP, 'src/main/AndroidManifest.xml')
    attr = attr_type()
    res = [app_res(attr)]
    libs = []
    known = None
    for d in aar_dirs():
        r = os.path.join(d, 'res')
        if os.path.isdir(r) and os.listdir(r):
            out = os.path.join(libres, os.path.basename(d))
            if not os.path.isdir(out):
                known = known or framework_attrs()
                filter_res(r, out, known)
            res.append(out)
        if os.path.exists(os.path.join(d, 'R.txt')) and os.path.exists(os.path.join(d, 'AndroidManifest.xml')):
            pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if pkg and pkg not in APP_PACKAGES:
                libs.append((pkg, os.path.join(d, 'R.txt')))
    for d in (gen, os.path.join(TARGET, 'r-aapt')):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-J', os.path.join(TARGET, 'r-aapt'), '--output-text-symbols', gen,
           '--extra-packages', ':'.join(APP_PACKAGES[1:]), '-F', os.path.join(TARGET, 'resources.ap_')]
    for r in res:
        cmd += ['-S', r]
    assets = os.path.join(TOP, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stderr)
        sys.exit('aapt failed')
    if attr != 1:
        swap_attr_type(os.path.join(TARGET, 'resources.ap_'), os.path.join(gen, 'R.txt'), attr)
    write_r(gen, [(p, None) for p in APP_PACKAGES] + libs)
    return gen


def write_r(gen, packages):
    """The R class of each package: for a library, the names of its R.txt; for the app's packages
    (no R.txt), all; each with the id that aapt gave it."""
    ids = {}
    for line in open(os.path.join(gen, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            ids[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    done = set()
    for pkg, rtxt in packages:
        if pkg in done:
            continue
        done.add(pkg)
        entries = [line.split(' ', 3) for line in open(rtxt or os.path.join(gen, 'R.txt'))]
        own = styleables_with_new_framework_attrs(entries, ids) if rtxt else {}
        types = collections.OrderedDict()
        for parts in entries:
            if len(parts) == 4 and ((parts[1], parts[2]) in ids or (parts[1], parts[2]) in own):
                types.setdefault(parts[1], []).append(parts[2])
        body = []
        for t, names in types.items():
            body.append('  public static final class %s {' % t)
            for n in names:
                jt, value = own.get((t, n)) or ids[(t, n)]
                body.append('    public static final %s %s = %s;' % (jt, n, value))
            body.append('  }')
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w').write(
            '/* Generated by tools/build.py from %s */\npackage %s;\n\npublic final class R {\n%s\n}\n'
            % (os.path.relpath(rtxt, TOP) if rtxt else 'the linked resources', pkg, '\n'.join(body)))


def styleables_with_new_framework_attrs(entries, ids):
    """A library's styleables that name framework attributes newer than the framework aapt links
    against (android:lStar...): aapt leaves those out, but the library's code reads their
    indices. Each such styleable gets its linked attributes plus those framework ids (the
    library's R.txt gives them), sorted as aapt sorts them, and every child its index there."""
    arrays = {p[2]: [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', p[3])]
              for p in entries if len(p) == 4 and p[:2] == ['int[]', 'styleable']}
    out = {}
    for name, lib_ids in arrays.items():
        kids = [p for p in entries if len(p) == 4 and p[0] == 'int' and p[1] == 'styleable'
                and p[2].startswith(name + '_') and int(p[3]) < len(lib_ids)]
        if ('styleable', name) not in ids or all(('styleable', k[2]) in ids for k in kids):
            continue
        linked = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', ids[('styleable', name)][1])]
        attr_of = {}
        for k in kids:
            if ('styleable', k[2]) in ids:
                attr_of[k[2]] = linked[int(ids[('styleable', k[2])][1])]
            elif lib_ids[int(k[3])] >> 24 == 0x01:
                attr_of[k[2]] = lib_ids[int(k[3])]
        order = sorted(set(linked) | set(attr_of.values()))
        out[('styleable', name)] = ('int[]', '{ %s }' % ', '.join('0x%08x' % i for i in order))
        for k, a in attr_of.items():
            out[('styleable', k)] = ('int', str(order.index(a)))
    return out


def test_config():
    d = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(TOP, 'src/main/assets')
    open(os.path.join(d, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
        % (os.path.join(TOP, 'src/main/AndroidManifest.xml'), os.path.join(TARGET, 'resources.ap_'),
           assets, APP_PACKAGES[0]))


def prepare(everything=False):
    unpack_aars()
    unpack_classes()
    gen = link_resources()
    files = [(SRC, f) for f in listed_sources(everything)]
    if os.path.isdir(STUBS):
        files += [(STUBS, f) for f in all_sources(STUBS)]
    files += [(gen, f) for f in all_sources(gen)]
    sync(files, BUILD_SRC)
    test_config()


def gaps():
    """Kotlin's and javac's errors over all of src/main/java, grouped by what is missing."""
    env = dict(os.environ, MAVEN_OPTS='-Xmx10g -Xss4m')
    subprocess.run(['mvn', '-B', '-q', 'generate-sources'], cwd=TOP, check=True)
    prepare(everything=True)
    log = os.path.join(TARGET, 'gaps.log')
    with open(log, 'w') as out:
        subprocess.run(['mvn', '-B', '-q', '-o', 'kotlin:compile@compile'],
                       cwd=TOP, env=env, stdout=out, stderr=subprocess.STDOUT)
    cp = os.path.join(TARGET, 'classpath.txt')
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp,
                    '-Dmdep.includeScope=compile'], cwd=TOP, stdout=subprocess.DEVNULL)
    javas = [os.path.join(BUILD_SRC, f) for f in all_sources(BUILD_SRC) if f.endswith('.java')]
    argfile = os.path.join(TARGET, 'javac-files.txt')
    open(argfile, 'w').write('\n'.join(javas))
    jlog = os.path.join(TARGET, 'gaps-javac.log')
    with open(jlog, 'w') as out:
        subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-d',
                        os.path.join(TARGET, 'gaps-classes'), '-cp',
                        os.path.join(TARGET, 'classes') + ':' + open(cp).read().strip(), '@' + argfile],
                       cwd=TOP, stdout=out, stderr=subprocess.STDOUT)
    report(log, jlog)


def qualified(cache, path, line, col, name):
    """The name with the qualifier written before it (A.b_2.c for c), or the import it stands in."""
    if path not in cache:
        source = os.path.join(SRC, os.path.relpath(path, BUILD_SRC))
        cache[path] = open(source if os.path.exists(source) else path, errors='replace').read().split('\n')
    text = cache[path][line - 1] if line <= len(cache[path]) else ''
    imp = re.match(r'\s*import\s+([\w.]+)', text)
    if imp:
        return imp.group(1)
    start = col - 1
    while start > 0 and (text[start - 1].isalnum() or text[start - 1] in '_.'):
        start -= 1
    chain = text[start:col - 1 + len(name)].strip('.')
    return chain if chain.endswith(name) and chain[:1].isupper() else name


def report(klog, jlog):
    kotlin_declared = set()
    for f in all_sources(BUILD_SRC):
        if f.endswith('.kt'):
            for n in re.findall(r'^\s*(?:\w+\s+)*(?:class|interface|object)\s+(\w+)',
                                open(os.path.join(BUILD_SRC, f), errors='replace').read(), re.M):
                kotlin_declared.add(n)
    groups = collections.defaultdict(set)
    other = collections.defaultdict(set)
    rel = lambda p: os.path.relpath(p, BUILD_SRC) if p.startswith(BUILD_SRC) else p
    lines = {}
    for line in open(klog, errors='replace'):
        m = re.match(r'\[ERROR\] (?:file://)?(\S+?\.kt):(\d+):(\d+) (.*)', line.strip())
        if not m:
            continue
        path, msg = rel(m.group(1)), m.group(4)
        u = re.search(r"Unresolved reference '([\w.]+)'", msg)
        if u:
            groups[qualified(lines, m.group(1), int(m.group(2)), int(m.group(3)), u.group(1))].add(path)
        else:
            other[re.sub(r"'[^']*'", "'…'", msg)[:100]].add(path)
    text = open(jlog, errors='replace').read()
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n(?:.*\n){1,2}?\s*symbol:\s+(\w+) (\S+)(?:\n\s*location: (.*))?',
                         text, re.M):
        path, kind, sym, loc = rel(m.group(1)), m.group(3), m.group(4), m.group(5) or ''
        name = re.sub(r'\(.*', '', sym)
        if name in kotlin_declared:
            continue
        where = re.sub(r'^(class|interface|variable \w+ of type) ', '', loc)
        groups[(where + '.' + name) if kind in ('method', 'variable') and where else name].add(path)
    for m in re.finditer(r'^(\S+\.java):\d+: error: package (\S+) does not exist', text, re.M):
        groups[m.group(2)].add(rel(m.group(1)))
    out = os.path.join(TARGET, 'gaps.txt')
    with open(out, 'w') as f:
        f.write('# %d unresolved names, %d other kinds of error; each line: name <- files\n'
                % (len(groups), len(other)))
        for k in sorted(groups):
            fs = sorted(groups[k])
            f.write('%s <- %s%s\n' % (k, ' '.join(fs[:8]), ' (+%d more)' % (len(fs) - 8) if len(fs) > 8 else ''))
        f.write('\n# other errors\n')
        for k in sorted(other, key=lambda k: -len(other[k])):
            fs = sorted(other[k])
            f.write('%s <- %s%s\n' % (k, ' '.join(fs[:5]), ' (+%d more)' % (len(fs) - 5) if len(fs) > 5 else ''))
    print('gap report: %s (%d names)' % (os.path.relpath(out, TOP), len(groups)))


if __name__ == '__main__':
    cmd = sys.argv[1] if len(sys.argv) > 1 else 'prepare'
    if cmd == 'prepare':
        prepare()
    elif cmd == 'gaps':
        gaps()
    else:
        sys.exit(__doc__)
