#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt, run by Maven in generate-sources.

usage: aapt.py BASEDIR TARGETDIR

- copies src/main/res and adds values/public.xml, which keeps the committed number (from the
  committed src/main/java/com/jz/klikkami/R.java) of each resource that res/ defines, and an id
  entry for each @+id a layout makes (aapt1 refuses a public id it has not seen in values);
- rewrites <id name=".."/> in the unpacked AARs' values to <item type="id" ../> (aapt1 wants that);
- runs aapt: the resource package Robolectric reads (target/resources.ap_) and the R classes of the
  app, com.zalrovia.publiclib, com.jalnemex.liveness and each AAR with resources; the package is
  renamed to BuildConfig.APPLICATION_ID (R stays in com.jz.klikkami), and ${applicationId} in the
  manifest (the file provider's authority) becomes that id (target/AndroidManifest.xml);
- writes com.jz.klikkami.R2 (ButterKnife's ids for annotations) from the R that aapt made;
- drops the compiled classes, so that each build compiles the app whole;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA = ["com.zalrovia.publiclib", "com.jalnemex.liveness"]
FILE_TYPES = ("anim", "animator", "color", "drawable", "font", "layout", "menu", "mipmap", "raw", "xml")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "plurals": "plurals", "attr": "attr", "drawable": "drawable", "fraction": "fraction"}


def committed_numbers(r_java):
    numbers, kind = {}, None
    for line in open(r_java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            numbers[(kind, m.group(1))] = int(m.group(2))
    return numbers


def defined_resources(res):
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for name in os.listdir(path):
            full = os.path.join(path, name)
            if kind in FILE_TYPES:
                found.add((kind, name.split(".")[0]))
                if kind == "layout" or kind == "menu":
                    for rid in re.findall(r'@\+id/(\w+)', open(full, encoding="utf-8").read()):
                        found.add(("id", rid))
            elif kind == "values":
                text = open(full, encoding="utf-8").read()
                for tag, rname in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                    if tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], rname.replace(".", "_")))
                for rtype, rname in re.findall(r'<item\s+type="(\w+)"\s+name="([\w.]+)"', text):
                    found.add((rtype, rname))
                for rname, rtype in re.findall(r'<item\s+name="([\w.]+)"\s+type="(\w+)"', text):
                    found.add((rtype, rname))
    return found


def main(base, target):
    src_res = os.path.join(base, "src/main/res")
    build_config = open(os.path.join(base, "src/main/java/com/jz/klikkami/BuildConfig.java"), encoding="utf-8").read()
    app_id = re.search(r'APPLICATION_ID = "([\w.]+)"', build_config).group(1)
    manifest = os.path.join(target, "AndroidManifest.xml")
    text = open(os.path.join(base, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    with open(manifest, "w", encoding="utf-8") as f:
        f.write(text.replace("${applicationId}", app_id))
    res = os.path.join(target, "res-app")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(src_res, res)
    numbers = committed_numbers(os.path.join(base, "src/main/java/com/jz/klikkami/R.java"))
    defined = defined_resources(res)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name) in sorted(defined):
        if kind == "id":
            lines.append(f'    <item type="id" name="{name}"/>')
    for (kind, name), number in sorted(numbers.items()):
        # aapt1 wants attr as the package's first type ("First type is not attr!"), so attrs
        # can't keep their committed type id; no code names an attr by number.
        if (kind, name) in defined and kind != "attr":
            lines.append(f'    <public type="{kind}" name="{name}" id="0x{number:08x}"/>')
    lines.append("</resources>")
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")

    packages, lib_res = list(EXTRA), []
    aar_dir = os.path.join(target, "aar")
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        aar_res = os.path.join(aar_dir, aar, "res")
        if not os.path.isdir(aar_res) or not os.listdir(aar_res):
            continue
        for folder in os.listdir(aar_res):
            if folder.startswith("values"):
                for name in os.listdir(os.path.join(aar_res, folder)):
                    full = os.path.join(aar_res, folder, name)
                    text = open(full, encoding="utf-8").read()
                    fixed = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        open(full, "w", encoding="utf-8").write(fixed)
        lib_manifest = open(os.path.join(aar_dir, aar, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([\w.]+)"', lib_manifest).group(1))
        lib_res.append(aar_res)

    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--rename-manifest-package", app_id,
           "-M", manifest, "-S", res]
    for lib in lib_res:
        cmd += ["-S", lib]
    cmd += ["-I", FRAMEWORK, "-F", apk, "-J", gen, "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)

    r_dir = os.path.join(gen, "com/jz/klikkami")
    r2 = open(os.path.join(r_dir, "R.java"), encoding="utf-8").read()
    r2 = r2.replace("public final class R {", "public final class R2 {")
    with open(os.path.join(r_dir, "R2.java"), "w", encoding="utf-8") as f:
        f.write(r2)

    # R's ids are constants that javac copies into each class, and Glide's generated classes come
    # only from a compile that sees the module: every build compiles the app whole.
    shutil.rmtree(os.path.join(target, "classes"), ignore_errors=True)
    shutil.rmtree(os.path.join(target, "test-classes"), ignore_errors=True)

    # Robolectric takes the app's package name from the resource package's (renamed) manifest;
    # android_custom_package names the package of R.
    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
                "android_custom_package=com.jz.klikkami\n")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
