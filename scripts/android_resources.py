#!/usr/bin/env python3
"""Android resources for the Maven build (generate-sources): Debian's aapt (v1, API 29 framework)
links src/main/res with the res/ of every AAR on the classpath into target/resources.ap_, writes
the app's R, each library's R from its own R.txt with the final ids, and Robolectric's
test_config.properties. Usage: android_resources.py TARGET_DIR GEN_DIR CLASSPATH"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
SOURCE_ROOTS = ["src/main/java", "stubs"]
# the older generation's R classes: the app's table under their packages
EXTRA_PACKAGES = "com.garvotix.music:ru.eltebex.chat_gui"
# libraries that only the older generation uses: their classes and resources come in, their manifests' components
# and permissions don't (the older generation is not joined to the running program)
OLDER_GENERATION_LIBS = ("com.android.billingclient", "com.chuckerteam.", "com.facebook.", "com.google.android.play.",
                         "com.onesignal.", "com.yandex.metrica")
FORMAT = "reference|string|integer|float|color|dimension|boolean"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
NAME = f"{{{ANDROID}}}name"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", TOOLS)


def framework_attrs(target):
    cache = os.path.join(target, "framework-attrs.txt")
    if not os.path.exists(cache):
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        with open(cache, "w") as f:
            f.write("\n".join(sorted(set(re.findall(r"spec resource 0x\w+ android:attr/(\w+)", dump)))))
    return set(open(cache).read().split())


def unpack(jar, target):
    """The library's folder (res, assets, R.txt, package) when jar was made from an AAR, else None."""
    aar = jar[:-4] + ".aar"
    if not os.path.exists(aar):
        return None
    out = os.path.join(target, "aars", os.path.basename(jar)[:-4])
    stamp = os.path.join(out, ".stamp")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith(("res/", "assets/")) or n in ("R.txt", "AndroidManifest.xml"):
                    z.extract(n, out)
        open(stamp, "w").close()
    return out


def filter_values(text, known, macros):
    def android_attr(m):
        name, rest = m.group(1), m.group(2)
        if name in known:
            return f'<attr name="android:{name}"' + re.sub(r'\s+format="[^"]*"', "", rest)
        fmt = re.search(r'format="([^"]*)"', rest)
        return f'<attr name="android_{name}" format="{fmt.group(1) if fmt else FORMAT}"' \
            + re.sub(r'\s+format="[^"]*"', "", rest)
    text = re.sub(r'<attr format="([^"]*)" name="android:(\w+)"', r'<attr name="android:\2" format="\1"', text)
    text = re.sub(r'<attr name="android:(\w+)"([^>]*>)', android_attr, text)
    unknown_item = lambda m: "" if m.group(1) not in known else m.group(0)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>', unknown_item, text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', unknown_item, text, flags=re.S)
    text = re.sub(r'<id name="([\w.]+)"\s*(/>|>\s*</id>)', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<macro name="[\w.]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<dimen name="([\w.]+)">([-\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<overlayable.*?</overlayable>", "", text, flags=re.S)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    return re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def filter_xml(text, known, macros):
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)
    return expand_macros(text.replace('"@id/', '"@+id/'), macros)


def filter_res(src, dst, known):
    """Rewrites a library's aapt2 res/ into what aapt v1 on the API 29 framework reads."""
    shutil.rmtree(dst, ignore_errors=True)
    os.makedirs(dst)
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([\w.]+)">(.*?)</macro>', open(f).read(), re.S):
            macros[name] = value.strip()
    for folder in sorted(os.listdir(src)):
        v = re.search(r"-v(\d+)$", folder)
        if v and int(v.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder))
        for name in os.listdir(os.path.join(src, folder)):
            path, out = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = filter_values(text, known, macros) if folder.startswith("values") else filter_xml(text, known, macros)
            open(out, "w", encoding="utf-8").write(text)


def merge_manifests(libs, package, known, out):
    """The app's manifest with each library's permissions and application components, as the Android
    Gradle plugin merges them (same-named components merge their meta-data)."""
    app = ET.parse(MANIFEST).getroot()
    application = app.find("application")
    for lib in libs:
        path = os.path.join(lib, "AndroidManifest.xml")
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read().replace("${applicationId}", package)
        lib_root = ET.fromstring(text)
        if lib_root.get("package", "").startswith(OLDER_GENERATION_LIBS):
            continue
        for element in lib_root.iter():
            for attribute in list(element.attrib):
                if attribute.startswith(f"{{{TOOLS}}}") or (
                        attribute.startswith(f"{{{ANDROID}}}") and attribute.split("}")[1] not in known):
                    del element.attrib[attribute]
        children = [(app, e) for e in lib_root.findall("uses-permission")]
        lib_application = lib_root.find("application")
        children += [(application, e) for e in ([] if lib_application is None else lib_application)]
        for parent, element in children:
            same = [e for e in parent.findall(element.tag) if e.get(NAME) == element.get(NAME)]
            if not same:
                parent.append(element)
            else:
                names = {c.get(NAME) for c in same[0]}
                same[0].extend(c for c in element if c.get(NAME) not in names)
    ET.ElementTree(app).write(out, encoding="utf-8", xml_declaration=True)


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return symbols


def write_r(package, symbols, final, gen):
    by_type = {}
    for kind, rtype, name, _ in symbols:
        value = final.get((rtype, name), "{ }" if kind == "int[]" else "0")
        by_type.setdefault(rtype, []).append(f"        public static {kind} {name} = {value.replace('{', '{ ').strip()};")
    body = "".join(f"    public static final class {t} {{\n" + "\n".join(v) + "\n    }\n" for t, v in sorted(by_type.items()))
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def source_r_packages():
    packages = {}
    for root in SOURCE_ROOTS:
        for path in glob.glob(os.path.join(root, "**", "R.java"), recursive=True):
            packages[os.path.dirname(os.path.relpath(path, root)).replace(os.sep, ".")] = path
    return packages


def check_pinned(sources, final):
    """The ids in the hand-written R.java files must be those of the table, for each declared resource."""
    wrong = []
    for path in sources.values():
        rtype = None
        for line in open(path):
            m = re.search(r"class (\w+) \{", line)
            if m and m.group(1) != "R":
                rtype = m.group(1)
            m = re.search(r"int (\w+) = (\d+);", line)
            if m and (rtype, m.group(1)) in final and int(final[(rtype, m.group(1))], 16) != int(m.group(2)):
                wrong.append(f"{path}: {rtype}.{m.group(1)} is {m.group(2)}, table has {final[(rtype, m.group(1))]}")
    if wrong:
        sys.exit("android_resources: pin these ids in src/main/res/values/public.xml:\n" + "\n".join(wrong))


def main():
    target, gen, classpath = sys.argv[1], sys.argv[2], sys.argv[3]
    os.makedirs(target, exist_ok=True)
    known = framework_attrs(target)
    libs = [d for d in (unpack(j, target) for j in classpath.split(os.pathsep) if j.endswith(".jar")) if d]
    res_dirs, assets_dirs = ["src/main/res"], []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            filter_res(os.path.join(lib, "res"), os.path.join(lib, "res-v1"), known)
            res_dirs.append(os.path.join(lib, "res-v1"))
        if os.path.isdir(os.path.join(lib, "assets")):
            assets_dirs.append(os.path.join(lib, "assets"))
    if os.path.isdir("src/main/assets"):
        assets_dirs.insert(0, "src/main/assets")
    assets = os.path.join(target, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for d in reversed(assets_dirs):
        shutil.copytree(d, assets, dirs_exist_ok=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir, apk = os.path.join(target, "symbols"), os.path.join(target, "resources.ap_")
    os.makedirs(symbols_dir, exist_ok=True)
    app_package = re.search(r'package="([\w.]+)"', open(MANIFEST).read()).group(1)
    manifest = os.path.abspath(os.path.join(target, "AndroidManifest.xml"))
    merge_manifests(libs, app_package, known, manifest)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
               "-I", FRAMEWORK, "--extra-packages", EXTRA_PACKAGES, "-A", assets, "-J", gen, "--output-text-symbols", symbols_dir, "-F", apk]
    for d in res_dirs:
        command += ["-S", d]
    subprocess.run(command, check=True)
    final = {(rtype, name): value for _, rtype, name, value in read_symbols(os.path.join(symbols_dir, "R.txt"))}
    sources = source_r_packages()
    check_pinned(sources, final)
    written = {app_package} | set(sources)
    for lib in libs:
        r_txt, lib_manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
        if not os.path.exists(r_txt) or not os.path.exists(lib_manifest):
            continue
        package = re.search(r'package="([\w.]+)"', open(lib_manifest).read()).group(1)
        symbols = read_symbols(r_txt)
        if package not in written and symbols:
            written.add(package)
            write_r(package, symbols, final, gen)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n"
                f"android_resource_apk={os.path.abspath(apk)}\n"
                f"android_merged_assets={os.path.abspath(assets)}\n"
                f"android_custom_package={app_package}\n")


if __name__ == "__main__":
    main()
