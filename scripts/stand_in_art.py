#!/usr/bin/python3
"""Writes the stand-in art: one solid shape for each drawable and launcher icon that was added blank for a missing
one (the product's art can't be had). Run once from the project root with Debian's python3 and python3-fonttools:

    /usr/bin/python3 scripts/stand_in_art.py

- A drawable that code decodes as a bitmap (the notification's large icon, the equalizer GIFs that Coil decodes)
  and the launcher icons: a small PNG. A now-playing icon that code casts to AnimationDrawable: an animation-list
  of two vector frames. A background, divider or progress drawable: an XML shape. Every other one: a vector.
- Colours step round the hue circle in name order, so neighbours differ, at a mid luminance that reads on light
  and dark screens; a state's variants differ in shape (an "off" state is a ring or the word alone).
- A button that shows by its image alone gets a word: the word is cut out of a solid pill (DejaVu Sans Condensed
  Bold's outlines), and its "off" state is the word alone.
- A button or image view in the older generation's layouts (derived from their bindings) that has no text, image
  or background, and whose code sets none (a search of the sources for a call that sets one), gets its id's words as
  text, or the drawable its id names (an image that no drawable names: the plain placeholder), unless it would be
  drawn over a text (these layouts place their views at the parent's origin).
Only files that are still the blank placeholder are written.
"""
import colorsys
import glob
import hashlib
import os
import re
import struct
import sys
import zlib
from xml.etree import ElementTree

RES = "src/main/res"
BLANKS = {"343eb6cb0ea282c46895979ba3531058", "fefb39e7f9a0bb32d350c70210017903"}
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"
ANDROID = 'xmlns:android="http://schemas.android.com/apk/res/android"'

# the program's buttons that show by their image alone, and their words
WORDS = {
    "ic_back": "back", "ic_close": "close", "ic_more": "more", "ic_selection_more": "more", "ic_search": "find",
    "ic_profile": "me", "ic_shuffle": "mix", "ic_repeat": "loop", "ic_list": "queue", "ic_inplayer_prev": "prev",
    "ic_inplayer_next": "next", "ic_inplayer_play": "play", "ic_inplayer_pause": "pause", "ic_play_panel": "play",
    "ic_pause_panel": "pause", "ic_next_panel": "next", "ic_play_btn": "play", "ic_play": "play",
    "ic_star": "like", "ic_star_filled": "like", "ic_offline_start": "save", "ic_offline_delete": "unsave",
    "ic_offline_stop": "stop", "ic_logout": "logout",
}
# the program's icons that stand beside their text, or mark a row: a shape
SHAPE_ONLY = {"ic_selected", "ic_saved", "ic_in_favorite", "ic_recommendation_select", "ic_right_items",
              "ic_checkbox_on", "ic_checkbox_off", "ic_delete", "ic_edit", "ic_favorite_panel", "ic_about_service",
              "ic_info", "ic_language", "ic_theme", "ic_tab_main", "ic_tab_main_active",
              "ic_tab_collection", "ic_tab_collection_active", "ic_tab_streams", "ic_tab_streams_active",
              "ic_tab_catalogue", "ic_tab_catalogue_active"}
BITMAPS = {"ic_notification": 64, "gif_equalizer": 16, "gif_equalizer_big": 32}
ANIMATED = {"ic_now_playing", "ic_now_playing_40"}
OFF = {"off", "unselected", "inactive", "border", "empty", "gray", "none", "default", "disabled", "unmute", "closed"}
ON = {"on", "active", "selected", "filled", "full", "black", "white", "checked"}
SKIP_TOKENS = re.compile(r"^(ic|\d+dp|\d+|light|dark|my|music|white|arrow)$")
SHAPES = {
    "circle": "M2,12a10,10 0 1,0 20,0a10,10 0 1,0 -20,0z",
    "ring": "M2,12a10,10 0 1,0 20,0a10,10 0 1,0 -20,0zM7,12a5,5 0 1,0 10,0a5,5 0 1,0 -10,0z",
    "square": "M5,2h14a3,3 0 0,1 3,3v14a3,3 0 0,1 -3,3h-14a3,3 0 0,1 -3,-3v-14a3,3 0 0,1 3,-3z",
    "frame": "M5,2h14a3,3 0 0,1 3,3v14a3,3 0 0,1 -3,3h-14a3,3 0 0,1 -3,-3v-14a3,3 0 0,1 3,-3z"
             "M7,7v10h10v-10z",
    "diamond": "M12,1L23,12L12,23L1,12z",
    "triangle": "M4,2L22,12L4,22z",
}
CYCLE = ["circle", "square", "diamond", "triangle"]
CHECKBOX = {"ic_checkbox_off": "frame", "ic_checkbox_on": "square"}
PLAIN = {"ic_more"}  # beside ic_selection_more, the same menu in another state


def colour(index, luminance=0.18, saturation=0.65):
    """A hue by the golden angle for the index, at the relative luminance asked (0.18 reads on white and black)."""
    hue = (index * 0.381966) % 1.0
    low, high = 0.0, 1.0
    for _ in range(30):
        mid = (low + high) / 2
        rgb = colorsys.hls_to_rgb(hue, mid, saturation)
        lin = [c / 12.92 if c <= 0.04045 else ((c + 0.055) / 1.055) ** 2.4 for c in rgb]
        y = 0.2126 * lin[0] + 0.7152 * lin[1] + 0.0722 * lin[2]
        low, high = (mid, high) if y < luminance else (low, mid)
    return tuple(round(c * 255) for c in colorsys.hls_to_rgb(hue, low, saturation))


def hex_colour(rgb):
    return "#FF%02X%02X%02X" % rgb


def state(name, names=()):
    """"off", "on" or None; a name whose twin adds an "on" word (ic_tab_main, ic_tab_main_active) is "off"."""
    tokens = set(name.split("_"))
    twin = any(name + "_" + word in names for word in ON)
    return "off" if tokens & OFF or twin else "on" if tokens & ON else None


def word_path(word, font, height, x):
    """The word's outline, its baseline at height * 0.72, scaled so the font's em is height * 0.8."""
    from fontTools.pens.svgPathPen import SVGPathPen
    from fontTools.pens.transformPen import TransformPen
    glyphs = font.getGlyphSet()
    cmap = font.getBestCmap()
    scale = height * 0.8 / font["head"].unitsPerEm
    parts = []
    for char in word:
        name = cmap[ord(char)]
        pen = SVGPathPen(glyphs, ntos=lambda v: ("%.2f" % v).rstrip("0").rstrip("."))
        glyphs[name].draw(TransformPen(pen, (scale, 0, 0, -scale, x, height * 0.72)))
        parts.append(pen.getCommands())
        x += glyphs[name].width * scale
    return "".join(parts), x


def vector(width_dp, height_dp, viewport, paths, fill_type=None):
    body = "".join(
        '\n    <path android:fillColor="%s"%s android:pathData="%s" />'
        % (hex_colour(rgb), ' android:fillType="evenOdd"' if fill_type else "", data) for rgb, data in paths)
    return ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Stand-in art (scripts/stand_in_art.py). -->\n'
            '<vector %s\n    android:width="%gdp" android:height="%gdp"\n'
            '    android:viewportWidth="%g" android:viewportHeight="%g">%s\n</vector>\n'
            % (ANDROID, width_dp, height_dp, viewport[0], viewport[1], body))


def word_vector(word, rgb, solid, font):
    height = 24.0
    pad = height * 0.35
    text, text_end = word_path(word, font, height, pad)
    width = text_end + pad
    if solid:
        r = height / 2
        pill = "M%.2f,0H%.2fA%g,%g 0 0,1 %.2f,%gH%gA%g,%g 0 0,1 %g,0z" % (
            r, width - r, r, r, width - r, height, r, r, r, r)
        data = pill + text
    else:
        data = text
    return vector(24, round(24 * height / width, 2), (round(width, 2), height), [(rgb, data)], solid)


def shape_xml(rgb, divider=False):
    size = '\n    <size android:height="1dp" />' if divider else '\n    <corners android:radius="8dp" />'
    return ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Stand-in art (scripts/stand_in_art.py). -->\n'
            '<shape %s android:shape="rectangle">\n    <solid android:color="%s" />%s\n</shape>\n'
            % (ANDROID, hex_colour(rgb), size))


def animation(rgb):
    frames = []
    for data in ("M3,22V10h5v12zM9.5,22V3h5v19zM16,22V14h5v8z", "M3,22V4h5v18zM9.5,22V13h5v9zM16,22V7h5v15z"):
        frames.append('    <item android:duration="300">\n        <vector android:width="24dp" android:height="24dp"'
                      ' android:viewportWidth="24" android:viewportHeight="24">\n            <path android:fillColor'
                      '="%s" android:pathData="%s" />\n        </vector>\n    </item>' % (hex_colour(rgb), data))
    return ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Stand-in art (scripts/stand_in_art.py). -->\n'
            '<animation-list %s android:oneshot="false">\n%s\n</animation-list>\n' % (ANDROID, "\n".join(frames)))


def png(size, rgb, inside):
    """An RGBA PNG of size x size: rgb where inside(x, y) holds for the pixel centre in 0..24 units, else clear."""
    rows = b""
    for py in range(size):
        row = b"\x00"
        for px in range(size):
            x, y = (px + 0.5) * 24 / size, (py + 0.5) * 24 / size
            row += bytes(rgb) + b"\xff" if inside(x, y) else b"\x00" * 4
        rows += row

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def in_circle(x, y, r=10):
    return (x - 12) ** 2 + (y - 12) ** 2 <= r * r


def in_square(x, y):
    return 2 <= x <= 22 and 2 <= y <= 22


def in_bars(x, y):
    return (3 <= x <= 8 and y >= 10) or (9.5 <= x <= 14.5 and y >= 3) or (16 <= x <= 21 and y >= 14)


# an image view's id, and the drawable it shows
IMAGES = [("cross|close|clear", "ic_close"), ("large_back", "ic_inplayer_prev"), ("forward", "ic_inplayer_next"),
          ("^(ic_)?back|back_button", "ic_back"), ("menu", "ic_more"), ("more|up_down|country", "ic_arrow_more"),
          ("pause", "ic_pause_panel"), ("play", "ic_play"), ("liked?", "ic_like"), ("downloaded|status", "ic_downloaded_20dp"),
          ("download", "ic_download_20dp"), ("tracklist_repeat", "ic_repeat"), ("tracklist_shuffle", "ic_shuffle"),
          ("tracklist|drag", "ic_list"), ("arrow", "ic_right_items"), ("check|selected", "ic_selected"),
          ("flag", "ic_flag_ru"), ("logo", "img_logo"), ("monthly_icon", "ic_subscription_monthly"),
          ("daily_icon", "ic_subscription_daily"), ("help", "ic_info"), ("loupe", "ic_search"), ("delete", "ic_delete"),
          ("humo|uzcard|ucell", "ic_payment_card"), ("bonus", "ic_bonus_1000_mb_light"), ("artist", "ic_artist_placeholder"),
          ("cover|iv$", "stub_selection_cover")]
SETS = (r"(\?|!!)?\s*\.\s*(setImage\w*|setText\w*|text\s*=|setBackground\w*|background\s*=|load\w*|setController|"
        r"setActualImageResource|hierarchy|setCompoundDrawables\w*)")


def camel(name):
    parts = name.split("_")
    return parts[0] + "".join(part[:1].upper() + part[1:] for part in parts[1:])


def set_by_code(view_id, code):
    names = {view_id, camel(view_id)}
    names |= set(re.findall(r"(\w+)\s*(?::\s*[\w<>?.]+)?\s*=\s*[\w.]*findViewById(?:<[\w.]+>)?\(\s*R\.id\.%s\b" % view_id, code))
    names |= set(re.findall(r"(?:val|var)\s+(\w+)\s*(?::\s*[\w<>?.]+)?\s*(?:=|by lazy \{)\s*[\w.]*\.%s\b" % camel(view_id), code))
    return any(re.search(r"\b%s\s*%s" % (name, SETS), code) or re.search(r"into\(\s*[\w.]*\b%s\s*\)" % name, code)
               or re.search(r"\b%s\s*(\?|!!)?\.apply\s*\{[^}]*?(setImage|setText|text\s*=|background)" % name, code)
               for name in names)


def over_text(path):
    """The ids of views drawn over a text: after a text view or button in a parent that stacks its children."""
    ids, android = set(), "{http://schemas.android.com/apk/res/android}id"
    for parent in ElementTree.parse(path).iter():
        if parent.tag.endswith("LinearLayout"):
            continue
        text_before = False
        for child in parent:
            if text_before:
                ids.add(child.get(android, "").split("/")[-1])
            text_before |= bool(re.search(r"(Text|(?<!Image)Button)\w*$", child.tag))
    return ids


def layouts():
    files = glob.glob("src/main/java/com/garvotix/**/*.kt", recursive=True) + glob.glob(
        "src/main/java/com/garvotix/**/*.java", recursive=True) + glob.glob("src/main/java/ru/eltebex/**/*.kt", recursive=True)
    code = "\n".join(open(f).read() for f in files)
    for path in sorted(glob.glob(os.path.join(RES, "layout", "*.xml"))):
        text, covered = open(path).read(), over_text(path)
        original = text
        for match in reversed(list(re.finditer(r'<([\w.]+)\s+android:id="@\+id/(\w+)"([^>]*?)/?>', text))):
            tag, view_id, rest = match.group(1).split(".")[-1], match.group(2), match.group(3)
            if tag != "Button" and view_id in covered:
                continue  # a shape there would cover a text
            if not re.search(r"(ImageView|ImageButton|^Button)$", tag) and tag != "SimpleDraweeView" or re.search(
                    r"android:(src|text|background)=|placeholderImage", rest) or set_by_code(view_id, code):
                continue
            words = re.sub(r"([a-z])([A-Z])", r"\1_\2", view_id).lower().split("_")
            if tag == "Button":
                attribute = 'android:text="%s"' % " ".join(w for w in words if w not in ("b", "btn", "button"))
            else:
                image = next((d for rule, d in IMAGES if re.search(r"(?<![a-z])(?:%s)(?![a-z])" % rule, "_".join(words))),
                             "placeholder_garvotix")
                attribute = ('app:placeholderImage="@drawable/%s"' if tag == "SimpleDraweeView" else
                             'android:src="@drawable/%s"') % image
            end = match.start(2) + len(view_id) + 1
            text = text[:end] + "\n        " + attribute + text[end:]
        if "app:placeholderImage" in text and "xmlns:app" not in text:
            text = text.replace('xmlns:android="http://schemas.android.com/apk/res/android"',
                                'xmlns:android="http://schemas.android.com/apk/res/android"\n    '
                                'xmlns:app="http://schemas.android.com/apk/res-auto"', 1)
        if text != original:
            open(path, "w").write(text)


def blank(path):
    return os.path.exists(path) and hashlib.md5(open(path, "rb").read()).hexdigest() in BLANKS


def main():
    from fontTools.ttLib import TTFont
    font = TTFont(FONT)
    folder = os.path.join(RES, "drawable")
    names = sorted(f[:-4] for f in os.listdir(folder) if f.endswith(".png") and blank(os.path.join(folder, f)))
    for index, name in enumerate(names):
        rgb = colour(index)
        tokens = name.split("_")
        out = os.path.join(folder, name + ".xml")
        if name in BITMAPS:
            shape = in_bars if name.startswith("gif") else in_circle
            open(os.path.join(folder, name + ".png"), "wb").write(png(BITMAPS[name], rgb, shape))
            continue
        if name in ANIMATED:
            data = animation(rgb)
        elif re.search(r"divider|seekbar|progress", name):
            data = shape_xml(colour(index, 0.3, 0.2), divider="divider" in name)
        elif re.search(r"^(bg|button)_|corner|card|_fill$|background$", name) and "launcher" not in name:
            lum = 0.03 if "dark" in tokens else 0.8 if "light" in tokens else 0.18
            data = shape_xml(colour(index, lum if state(name) != "off" else 0.45, 0.5))
        elif re.search(r"placeholder|cover|^stub_|^track_|^img_|^thirteen|^fifteen|^close_trial", name):
            sizes = [int(t) for t in tokens if t.isdigit() and int(t) > 40]
            size = sizes[0] if sizes else 160 if name.startswith("img_") else 48
            shape = "circle" if "artist" in tokens else "square"
            data = vector(size, size, (24, 24), [(rgb, SHAPES[shape])])
        elif name.startswith("ic_") and name not in SHAPE_ONLY and (name in WORDS or not re.search(
                r"flag|genre|empty|onboarding|launcher|emoji|headphones|stingray|bonus|payment|rocket|warning|circle", name)):
            words = [t for t in tokens if not SKIP_TOKENS.match(t) and t not in OFF | ON] or tokens[1:]
            word = WORDS.get(name, words[-1])
            data = word_vector(word, rgb, state(name, names) != "off" and name not in PLAIN, font)
        else:
            shape = CHECKBOX.get(name) or {"off": "ring", "on": "circle"}.get(state(name, names)) or CYCLE[index % len(CYCLE)]
            data = vector(24, 24, (24, 24), [(rgb, SHAPES[shape])], shape in ("ring", "frame"))
        os.remove(os.path.join(folder, name + ".png"))
        open(out, "w").write(data)
    mipmaps = os.path.join(RES, "mipmap-mdpi")
    for index, (name, shape) in enumerate([("ic_launcher", in_square), ("ic_launcher_round", in_circle),
                                           ("ic_launcher_foreground", lambda x, y: in_circle(x, y, 6))]):
        path = os.path.join(mipmaps, name + ".png")
        if blank(path):
            open(path, "wb").write(png(48, colour(index * 3 + 1), shape))
    layouts()
    print("stand-in art: %d drawables" % len(names), file=sys.stderr)


if __name__ == "__main__":
    main()
