#!/usr/bin/env python3
"""Writes src/main/res from what the code names: every R.<type>.<name> and every numeric id
(2131099680 and the like, pinned in values/public.xml under a name taken from where the code uses
it), with the plainest working value of each: strings from their names (with %s for the arguments
the callers pass), distinct colours, dimens, one solid square per drawable, menus with the items the
code handles, layouts with the views that the code looks up after inflating them, under the root it
casts to. It overwrites src/main/res: run it only to start again, then edit the files by hand.
It reads the names that the libraries define from their R.txt (target/aar/*/R.txt, after a build).

  python3 tools/resources_from_code.py
"""
import os, re, collections, struct, zlib
TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(TOP, 'src/main/java')
RES = os.path.join(TOP, 'src/main/res')
TYPES = {0x04: 'attr', 0x05: 'bool', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x0a: 'id',
         0x0d: 'layout', 0x0f: 'menu', 0x13: 'string', 0x14: 'style'}


def snake(s):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', s)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', s)
    return re.sub(r'[^a-z0-9_]', '_', s.lower()).strip('_')


files = {}
for d, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith(('.kt', '.java')):
            p = os.path.join(d, f)
            files[os.path.relpath(p, SRC)] = open(p, errors='replace').read().split('\n')

NUM = re.compile(r'(?<![\w.])(21[0-9]{8})(?![\w.])')
RREF = re.compile(r'(?<![\w.])R\.(\w+)\.(\w+)')
CAST = [re.compile(r'\(\s*\(?([\w.]+)\??\)\s*[\w.]*\(\s*[\w.]+\s*,\s*%s\s*\)'),
        re.compile(r'\(\s*([\w.]+)\s*\)\s*[\w.]*\(\s*[\w.]+\s*,\s*%s\s*\)'),
        re.compile(r'<([\w.]+)\??>\s*\(\s*(?:[\w.]+\s*,\s*)?%s\s*\)'),
        re.compile(r'%s\s*\)\s*as\s+([\w.]+)'),
        re.compile(r'\b([A-Z][\w.]*)\s+\w+\s*=\s*[^;]*\b%s\b')]
VAR = [re.compile(r'\b(?:val|var)\s+(\w+)\s*(?::\s*[\w.<>?]+)?\s*=.*\b%s\b'),
       re.compile(r'\b([a-z]\w*)\s*=\s*\(?\s*\(?[\w.]*\)?\s*[\w.]+\(\s*[\w.]+\s*,\s*%s\s*\)'),
       re.compile(r'[\w.]+\s+([a-z]\w*)\s*=\s*\(\s*[\w.]+\s*\)\s*[\w.]+\(\s*[\w.]+\s*,\s*%s\s*\)'),
       re.compile(r'\b(\w+)\s*=\s*[\w.]*\(?\s*(?:composer\s*,\s*)?%s\b')]

imports = {}
for rel, lines in files.items():
    imp = {}
    for l in lines:
        m = re.match(r'\s*import\s+([\w.]+)\.(\w+);?\s*$', l)
        if m:
            imp[m.group(2)] = m.group(1) + '.' + m.group(2)
    m = [re.match(r'\s*package\s+([\w.]+)', l) for l in lines]
    pkg = next((x.group(1) for x in m if x), '')
    imports[rel] = (imp, pkg)

ANDROID_VIEWS = {'View': 'View', 'TextView': 'TextView', 'ImageView': 'ImageView', 'Button': 'Button',
                 'LinearLayout': 'LinearLayout', 'FrameLayout': 'FrameLayout', 'RelativeLayout': 'RelativeLayout',
                 'ScrollView': 'ScrollView', 'ProgressBar': 'ProgressBar', 'EditText': 'EditText', 'Switch': 'Switch',
                 'CheckBox': 'CheckBox', 'RadioButton': 'RadioButton', 'RadioGroup': 'RadioGroup', 'Spinner': 'Spinner',
                 'ImageButton': 'ImageButton', 'ViewGroup': 'FrameLayout', 'ListView': 'ListView',
                 'HorizontalScrollView': 'HorizontalScrollView', 'Space': 'Space', 'ViewStub': 'ViewStub',
                 'WebView': 'WebView', 'SeekBar': 'SeekBar', 'ToggleButton': 'ToggleButton', 'TableLayout': 'TableLayout',
                 'GridView': 'GridView', 'ViewFlipper': 'ViewFlipper', 'CompoundButton': 'CheckBox', 'Toolbar': 'Toolbar',
                 'ScrollingView': 'ScrollView', 'NumberPicker': 'NumberPicker', 'TextSwitcher': 'TextSwitcher'}


def view_class(rel, t):
    """A class name for a layout tag, or None if it is no concrete view."""
    if not t:
        return None
    t = t.rstrip('?')
    base = t.split('.')[-1]
    if t.startswith('android.widget.') or t.startswith('android.view.'):
        return ANDROID_VIEWS.get(base, base if t.startswith('android.widget.') else None)
    if '.' in t:
        fq = t
    else:
        imp, pkg = imports[rel]
        if base in ANDROID_VIEWS and (base not in imp or imp[base].startswith('android.')):
            return ANDROID_VIEWS[base]
        fq = imp.get(base)
        if not fq:
            cand = os.path.join(SRC, *pkg.split('.'), base)
            fq = pkg + '.' + base if os.path.exists(cand + '.kt') or os.path.exists(cand + '.java') else None
    if not fq:
        return None
    if fq.startswith(('androidx.', 'com.google.android.material.')) or fq.startswith(('no.calvadex.', 'app.')):
        if fq.endswith(('Binding', 'Listener', 'Callback', 'Adapter')):
            return None
        return fq
    return None


def hint(line, val, pats):
    for p in pats:
        m = re.search(p.pattern % re.escape(val), line)
        if m:
            return m.group(1)
    return None


uses = collections.defaultdict(list)        # (type, name or number) -> [(rel, lineno, line)]
layout_views = collections.OrderedDict()    # layout key -> OrderedDict(id key -> class)
layout_root = {}
for rel, lines in sorted(files.items()):
    current = None
    for i, l in enumerate(lines):
        refs = [('num', m.group(1), m.start()) for m in NUM.finditer(l)] + \
               [('r', m.group(1) + '.' + m.group(2), m.start()) for m in RREF.finditer(l)]
        refs.sort(key=lambda x: x[2])
        for kind, v, _ in refs:
            if kind == 'num':
                n = int(v)
                t = TYPES.get(n >> 16 & 0xff) if n >> 24 == 0x7f else None
                if not t:
                    continue
                key = (t, n)
                token = v
            else:
                t, name = v.split('.')
                key = (t, name)
                token = 'R.' + v
            uses[key].append((rel, i, l))
            if t == 'layout' and 'inflate' in l or (t == 'layout' and 'setContentView' in l):
                current = key
                layout_views.setdefault(key, collections.OrderedDict())
                m = re.search(r'\(\s*([\w.]+)\s*\)\s*[\w.]*inflate', l) or re.search(r'inflate\([^)]*\)\s*as\s+([\w.]+)', l)
                if m and view_class(rel, m.group(1)):
                    layout_root.setdefault(key, view_class(rel, m.group(1)))
            elif t == 'id' and current is not None:
                cls = view_class(rel, hint(l, token, CAST))
                old = layout_views[current].get(key)
                if key not in layout_views[current] or (old in (None, 'View') and cls):
                    layout_views[current][key] = cls

# names for the numeric ones
names = {}
taken = collections.defaultdict(set)
for (t, v) in uses:
    if isinstance(v, str):
        taken[t].add(v)


def unique(t, base):
    base = re.sub(r'_+', '_', base).strip('_') or t
    if base[0].isdigit():
        base = t + '_' + base
    n, k = base, 2
    while n in taken[t]:
        n = '%s_%d' % (base, k)
        k += 1
    taken[t].add(n)
    return n


def file_base(rel):
    b = os.path.basename(rel).rsplit('.', 1)[0]
    b = re.sub(r'(Binding|Binder|Fragment|Activity|Content|Composable|Kt)$', '', b) or b
    return snake(b)


layout_of = {}
for lk, views in layout_views.items():
    for ik in views:
        layout_of.setdefault(ik, lk)

OVERRIDE = {('attr', 2130968830): 'labeled_number_picker_min_height'}
for k, v in OVERRIDE.items():
    names[k] = v
    taken[k[0]].add(v)
for key in sorted((k for k in uses if isinstance(k[1], int) and k not in OVERRIDE), key=lambda k: (k[0] != 'layout', k[1])):
    t, n = key
    rel, i, l = uses[key][0]
    val = str(n)
    if t == 'layout':
        names[key] = unique(t, file_base(rel))
        continue
    var = None
    for rel2, i2, l2 in uses[key]:
        var = hint(l2, val, VAR)
        if var and var not in ('i', 'id', 'missingId', 'missingViewId', 'it', 'resId', 'value', 'color', 'text'):
            rel, l = rel2, l2
            break
        var = None
    if t == 'id':
        lk = layout_of.get(key)
        prefix = names.get(lk, lk[1] if lk and isinstance(lk[1], str) else None) if lk else None
        prefix = prefix or file_base(rel)
        cls = layout_views[lk].get(key) if lk else None
        what = snake(var) if var else snake((cls or 'view').split('.')[-1])
        names[key] = unique(t, prefix + '_' + what)
    elif t == 'string':
        names[key] = unique(t, file_base(rel) + ('_' + snake(var) if var else '_text'))
    elif t == 'style':
        names[key] = unique(t, 'Calvadex.' + ''.join(w.capitalize() for w in file_base(rel).split('_')) + ('.' + var[0].upper() + var[1:] if var else ''))
    else:
        names[key] = unique(t, file_base(rel) + ('_' + snake(var) if var else ''))


def res_name(key):
    return names[key] if isinstance(key[1], int) else key[1]


out = collections.defaultdict(list)
for key in sorted(uses, key=lambda k: (k[0], str(k[1]))):
    t = key[0]
    out[t].append(key)

for t in sorted(out):
    print(t, len(out[t]), sum(1 for k in out[t] if isinstance(k[1], int)))
print(len(layout_views))

# ---------------------------------------------------------------- writing
libnames = set()
for d in os.listdir(os.path.join(TOP, 'target/aar')):
    rt = os.path.join(TOP, 'target/aar', d, 'R.txt')
    if os.path.exists(rt):
        libnames |= {'%s/%s' % tuple(l.split()[1:3]) for l in open(rt) if len(l.split()) > 3}
import hashlib, shutil

def lib_has(t, n):
    return '%s/%s' % (t, n) in libnames

def human(n):
    n = re.sub(r'^(\d)', r'\1', n)
    words = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', n).replace('_', ' ').replace('.', ' ').split()
    s = ' '.join(words).strip()
    return (s[:1].upper() + s[1:].lower()) if s else n

def xml_escape(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

def nargs(key):
    """How many format arguments the callers pass after the id."""
    best = 0
    tok = str(key[1]) if isinstance(key[1], int) else 'R.%s.%s' % key
    for rel, i, l in uses[key]:
        m = re.search(r'(?:getString|stringResource|getQuantityString|pluralStringResource|format)\s*\(\s*(?:[\w.]+\s*,\s*)?' + re.escape(tok) + r'\s*,(.*)', l)
        if not m:
            continue
        rest, depth, count = m.group(1), 0, 1
        for ch in rest:
            if ch in '([{':
                depth += 1
            elif ch in ')]}':
                if depth == 0:
                    break
                depth -= 1
            elif ch == ',' and depth == 0:
                count += 1
        if key[0] == 'plurals':
            count -= 1
        best = max(best, count)
    return best

def color_of(n, dark=None):
    h = int(hashlib.md5(n.encode()).hexdigest()[:6], 16)
    hue = (h % 360) / 360.0
    import colorsys
    text = dark if dark is not None else bool(re.search(r'text|font|foreground|icon|on_|dark|black', n.lower()))
    l = 0.25 if text else 0.80
    if re.search(r'background|surface|light|white|bg', n.lower()):
        l = 0.95
    r, g, b = colorsys.hls_to_rgb(hue, l, 0.55)
    return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))

def png(path, w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

by_type = collections.defaultdict(list)
for key in uses:
    by_type[key[0]].append(key)

V = RES + '/values'
os.makedirs(V, exist_ok=True)

def write(name, body, root='resources'):
    open(os.path.join(V, name), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<%s>\n%s</%s>\n' % (root, body, root))

# public ids: the numbers that the code names
pub = ''
for key in sorted((k for k in uses if isinstance(k[1], int)), key=lambda k: k[1]):
    pub += '    <public type="%s" name="%s" id="0x%08x" />\n' % (key[0], names[key], key[1])
write('public.xml', pub)

# ids
ids = sorted(set(res_name(k) for k in by_type['id']) - {n.split('/')[1] for n in libnames if n.startswith('id/')} | set(res_name(k) for k in by_type['id'] if isinstance(k[1], int)))
write('ids.xml', ''.join('    <item type="id" name="%s" />\n' % n for n in ids))

# strings
s = '    <string name="app_name">Calvadex</string>\n'
for key in sorted(by_type['string'], key=res_name):
    n = res_name(key)
    if n == 'app_name':
        continue
    k = nargs(key)
    val = xml_escape(human(n)) + ''.join(' %%%d$s' % (j + 1) for j in range(k))
    s += '    <string name="%s">%s</string>\n' % (n, val)
write('strings.xml', s)
p = ''
for key in sorted(by_type['plurals'], key=res_name):
    n = res_name(key)
    k = max(nargs(key), 1)
    args = ''.join(' %%%d$s' % (j + 1) for j in range(1, k))
    p += '    <plurals name="%s">\n        <item quantity="one">%%1$d %s%s</item>\n        <item quantity="other">%%1$d %s%s</item>\n    </plurals>\n' % (n, xml_escape(human(n).lower()), args, xml_escape(human(n).lower()), args)
write('plurals.xml', p)

# colours
c = ''
for key in sorted(by_type['color'], key=res_name):
    n = res_name(key)
    if lib_has('color', n) and not isinstance(key[1], int):
        continue
    c += '    <color name="%s">%s</color>\n' % (n, color_of(n))
write('colors.xml', c)

# dimens
d = ''
for key in sorted(by_type['dimen'], key=res_name):
    n = res_name(key)
    if lib_has('dimen', n) and not isinstance(key[1], int):
        continue
    v = '14sp' if re.search('text|font', n) else '16dp' if re.search('margin|padding|spacing', n) else '8dp'
    d += '    <dimen name="%s">%s</dimen>\n' % (n, v)
write('dimens.xml', d)

# bools: the defaults of a phone
b = ''
for key in sorted(by_type['bool'], key=res_name):
    b += '    <bool name="%s">false</bool>\n' % res_name(key)
write('bools.xml', b)

# arrays: the swipe-refresh colours
a = ''
for key in sorted(by_type['array'], key=res_name):
    a += '    <integer-array name="%s">\n        <item>@color/refresh_first</item>\n        <item>@color/refresh_second</item>\n    </integer-array>\n' % res_name(key)
c2 = '    <color name="refresh_first">#1E6FD9</color>\n    <color name="refresh_second">#E0572B</color>\n'
write('arrays.xml', c2 + a)

# attrs
at = ''
for key in sorted(by_type['attr'], key=res_name):
    n = res_name(key)
    if lib_has('attr', n):
        continue
    at += '    <attr name="%s" format="reference|color|dimension|boolean|integer|float|string|fraction" />\n' % n
at += '    <declare-styleable name="TransportModeCheckableView">\n        <attr name="transportType" format="integer" />\n    </declare-styleable>\n'
write('attrs.xml', at)

# styles
st = ''
for key in sorted(by_type['style'], key=res_name):
    n = res_name(key)
    line = ' '.join(l for _, _, l in uses[key])
    if re.search(r'^(AppTheme|CustomTheme)$', n):
        parent = 'Theme.MaterialComponents.Light.DarkActionBar'
    elif 'RadioButton' in n:
        parent = 'Widget.MaterialComponents.CompoundButton.RadioButton'
    elif n == 'AlertDialogStyle':
        parent = 'MaterialAlertDialog.MaterialComponents'
    elif re.search(r'setTextAppearance|TextView\(|TextAppearance', line + n):
        parent = 'TextAppearance.AppCompat.Body1'
    elif re.search(r'Dialog|ContextThemeWrapper', line + n):
        parent = 'ThemeOverlay.MaterialComponents.Dialog.Alert'
    else:
        parent = 'Theme.MaterialComponents.Light.DarkActionBar'
    if n in ('Calvadex.TicketSummaryPanel', 'Calvadex.TicketSummaryPanel_3', 'Calvadex.CardContentPanel'):
        parent = 'TextAppearance.AppCompat.Body1'
    if n == 'Calvadex.LabeledNumberPicker':
        st += '    <style name="%s" parent="">\n        <item name="labeled_number_picker_min_height">56dp</item>\n    </style>\n' % n
        continue
    st += '    <style name="%s" parent="%s" />\n' % (n, parent)
write('styles.xml', st)

# art: one solid square each
for key in by_type['drawable']:
    n = res_name(key)
    if lib_has('drawable', n) and not isinstance(key[1], int):
        continue
    col = color_of(n, dark=False)
    rgb = tuple(int(col[i:i + 2], 16) for i in (1, 3, 5))
    png(RES + '/drawable/%s.png' % n, 24, 24, tuple(max(0, x - 90) for x in rgb))
png(RES + '/mipmap/ic_launcher.png', 48, 48, (30, 111, 217))

# transition
os.makedirs(RES + '/transition', exist_ok=True)
open(RES + '/transition/search_transition.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<fade xmlns:android="http://schemas.android.com/apk/res/android" android:duration="200" />\n')

# menus: the items that the code handles in the files that inflate each one
os.makedirs(RES + '/menu', exist_ok=True)
menu_titles = set()
for key in by_type['menu']:
    n = res_name(key)
    items = []
    for rel, _, _ in uses[key]:
        for l in files[rel]:
            if re.search(r'itemId|getItemId|findItem', l):
                for m in RREF.finditer(l):
                    if m.group(1) == 'id' and m.group(2) not in items:
                        items.append(m.group(2))
    body = ''.join('    <item android:id="@id/%s" android:title="@string/menu_%s" />\n' % (i, i) for i in items)
    open(RES + '/menu/%s.xml' % n, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s</menu>\n' % body)
    menu_titles.update(items)
if menu_titles:
    with open(os.path.join(V, 'strings.xml')) as f:
        text = f.read()
    extra = ''.join('    <string name="menu_%s">%s</string>\n' % (i, xml_escape(human(i))) for i in sorted(menu_titles))
    open(os.path.join(V, 'strings.xml'), 'w').write(text.replace('</resources>', extra + '</resources>'))

# layouts: the views that the code looks up, under the root it casts to
binding_roots = {}
for rel, lines in files.items():
    if '/binding/' in rel or rel.endswith('Binding.java'):
        txt = '\n'.join(lines)
        m = re.search(r'public\s+\w+\(\s*([\w.]+)\s+\w+', txt)
        for mm in NUM.finditer(txt):
            n = int(mm.group(1))
            if n >> 16 == 0x7f0d and m:
                binding_roots[('layout', n)] = view_class(rel, m.group(1))
os.makedirs(RES + '/layout', exist_ok=True)
for key in by_type['layout']:
    n = res_name(key)
    if lib_has('layout', n) and not isinstance(key[1], int):
        continue
    views = layout_views.get(key, {})
    root = layout_root.get(key) or binding_roots.get(key) or ('LinearLayout' if views else 'FrameLayout')
    if root in ('View', None):
        root = 'FrameLayout'
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    orient = ' android:orientation="vertical"' if root == 'LinearLayout' else ''
    body = ''
    for ik, cls in views.items():
        tag = cls or 'View'
        extra = ' android:text="@string/app_name"' if tag in ('TextView', 'Button') else ''
        body += '    <%s android:id="@id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"%s />\n' % (tag, res_name(ik), extra)
    if body and root in ('TextView', 'ImageView', 'ProgressBar', 'Button', 'EditText') or '.' in root and not re.search(r'Layout|Group|View$|Card|Pager|Scroll|Bar$', root.split('.')[-1]):
        body = ''
    open(RES + '/layout/%s.xml' % n, 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent" android:layout_height="wrap_content"%s>\n%s</%s>\n'
        % (root, ns, orient, body, root))
print('written')
