#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources (see pom.xml).

1. Copies src/main/java to target/app-src, less the files that build/not-built.txt lists.
2. Unpacks each AAR that the dependency plugin copied to target/aar-files: its classes go into
   target/classes (already on the class path of kotlinc, javac and surefire), its res/ is kept.
3. Runs Debian's aapt over src/main/res and the libraries' res and assets: R.java,
   target/resources.ap_.
4. Writes a thin R per library package and the kotlinx.android.synthetic accessors per layout.
Usage: android.py APP_PACKAGE [TARGET_DIR]
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(ROOT, "target")
APP_SRC = os.path.join(TARGET, "app-src")
AARS = os.path.join(TARGET, "aars")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
GEN_SYN = os.path.join(TARGET, "generated-sources", "synthetic")
GEN_RES = os.path.join(TARGET, "generated-res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def not_built():
    """Paths (relative to src/main/java) that build/not-built.txt names, one a line, '# reason'."""
    out = set()
    lists = [os.path.join(ROOT, "build", "not-built.txt")]
    lists += [p for p in os.environ.get("EXTRA_NOT_BUILT", "").split(":") if p]
    for name in lists:
        with open(name, encoding="utf-8") as f:
            for line in f:
                path = line.split("#", 1)[0].strip()
                if path:
                    out.add(path)
    return out


def copy_sources():
    src = os.path.join(ROOT, "src", "main", "java")
    skip = not_built()
    shutil.rmtree(APP_SRC, ignore_errors=True)
    for base, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(base, name), src)
            if rel in skip or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(APP_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(base, name), dest)
    stubs = os.path.join(ROOT, "stubs", "src")
    if os.path.isdir(stubs):
        shutil.copytree(stubs, APP_SRC, dirs_exist_ok=True)


def stub_classes():
    """Class paths (pkg/Name) that stubs/src writes: a served AAR's class of the same name is left
    unpacked, with its inner classes, so that the stand-in is the one that runs."""
    out = set()
    stubs = os.path.join(ROOT, "stubs", "src")
    for base, _, files in os.walk(stubs):
        for name in files:
            if name.endswith((".kt", ".java")):
                out.add(os.path.relpath(os.path.join(base, name.rsplit(".", 1)[0]), stubs).replace(os.sep, "/"))
    return out


def unpack_aars():
    """Returns [(package, res dir or None, R.txt non-empty)] for each AAR."""
    shadowed = stub_classes()
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    folder = os.path.join(TARGET, "aar-files")
    for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(AARS, name[:-4])
        aar = os.path.join(folder, name)
        if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libdir = os.path.join(out, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                                continue
                            if re.sub(r"(\$.*)?\.class$", "", entry) in shadowed:
                                continue
                            z.extract(entry, classes)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
        libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None, has_r))
    return libs


def fix_library_values(res):
    """Rewrites what aapt 1 rejects in newer library values: <id/> tags, android: attrs given a
    format inside styleables, and an attr listed twice in one declare-styleable."""
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)

            def dedupe(m):
                seen = set()

                def one(a):
                    key = a.group(1)
                    if key in seen:
                        return ""
                    seen.add(key)
                    return a.group(0)
                return re.sub(r'<attr name="([^"]+)"[^>]*?/>', one, m.group(0))
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, new, flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def write_ids(res_dirs):
    """Declares every @id/x that library layouts name, as aapt 1 wants them declared first."""
    ids = set()
    for res in res_dirs:
        for base, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and not os.path.basename(base).startswith("values"):
                    ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(os.path.join(base, name), encoding="utf-8").read()))
    values = os.path.join(GEN_RES, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for i in sorted(ids):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write("</resources>\n")


def run_aapt(app_package, libs):
    res_dirs = [res for _, res, _ in libs if res]
    for res in res_dirs:
        fix_library_values(res)
    write_ids(res_dirs)
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-S", GEN_RES]
    assets = [os.path.join(ROOT, "src", "main", "assets")]
    assets += [os.path.join(AARS, name, "assets") for name in sorted(os.listdir(AARS))]
    for folder in assets:
        if os.path.isdir(folder):
            cmd += ["-A", folder]
    cmd += ["-I", FRAMEWORK, "-J", GEN_R, "--output-text-symbols", TARGET,
            "-F", os.path.join(TARGET, "resources.ap_")]
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.stderr.write("\n".join(l for l in (done.stdout + done.stderr).splitlines() if "nothing matches overlay" not in l) + "\n")
        sys.exit(done.returncode)
    r_java = os.path.join(GEN_R, *app_package.split("."), "R.java")
    text = open(r_java, encoding="utf-8").read()
    open(r_java, "w", encoding="utf-8").write(text.replace("public static final class", "public static class"))
    kinds = re.findall(r"public static class (\w+) \{", text.replace("public static final class", "public static class"))
    for package in sorted({p for p, res, has_r in libs if (res or has_r) and p != app_package}):
        folder = os.path.join(GEN_R, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        body = "".join(f"    public static final class {k} extends {app_package}.R.{k} {{}}\n" for k in kinds)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write(f"package {package};\n\n/** Thin R for a library: its ids are the app's. */\n"
                    f"public final class R {{\n{body}}}\n")


def write_synthetic(app_package):
    """kotlinx.android.synthetic.main.X (and .view) per layout: findViewById-backed properties."""
    import xml.etree.ElementTree as ET
    shutil.rmtree(GEN_SYN, ignore_errors=True)
    res = os.path.join(ROOT, "src", "main", "res")
    layouts = {}
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        if not folder.startswith("layout"):
            continue
        for name in sorted(os.listdir(os.path.join(res, folder))):
            if not name.endswith(".xml"):
                continue
            views = layouts.setdefault(name[:-4], {})
            for el in ET.parse(os.path.join(res, folder, name)).iter():
                vid = el.get(ANDROID_NS + "id")
                if vid and vid.startswith(("@+id/", "@id/")):
                    tag = el.tag
                    if tag in ("include", "merge", "fragment", "view", "layout", "data", "variable"):
                        tag = "android.view.View"
                    elif "." not in tag:
                        tag = ("android.webkit." if tag == "WebView" else
                               "android.view." if tag in ("View", "ViewStub", "SurfaceView", "TextureView") else
                               "android.widget.") + tag
                    views.setdefault(vid.split("/", 1)[1], tag)
    for layout, views in layouts.items():
        folder = os.path.join(GEN_SYN, "kotlinx", "android", "synthetic", "main", layout)
        os.makedirs(folder, exist_ok=True)
        for sub, pkg in (("", f"kotlinx.android.synthetic.main.{layout}"),
                         ("view", f"kotlinx.android.synthetic.main.{layout}.view")):
            lines = [f"package {pkg}\n", f"import {app_package}.R\n"]
            for vid, tag in sorted(views.items()):
                if sub:
                    lines.append(f"val android.view.View.{vid}: {tag}\n    get() = findViewById(R.id.{vid})\n")
                else:
                    lines.append(f"val android.app.Activity.{vid}: {tag}\n    get() = findViewById(R.id.{vid})\n")
                    lines.append(f"val androidx.fragment.app.Fragment.{vid}: {tag}\n    get() = requireView().findViewById(R.id.{vid})\n")
            out = os.path.join(folder, sub) if sub else folder
            os.makedirs(out, exist_ok=True)
            with open(os.path.join(out, "Synthetic.kt"), "w", encoding="utf-8") as f:
                f.write("\n".join(lines))


def main():
    app_package = sys.argv[1]
    copy_sources()
    libs = unpack_aars()
    run_aapt(app_package, libs)
    write_synthetic(app_package)


if __name__ == "__main__":
    main()
