# Stand-in for the Meltetra Music backend (BuildConfig.API_URL_CONTENT and API_URL_AUTH), which can't be had
# here: serves only the endpoints the app's Retrofit interfaces call, from catalogue.json; state is kept in
# memory while it runs.
#
# Start: python3 stubs/backend/server.py [--port N] [--token-ttl SECONDS]   (Python 3 standard library only)
# Content base URL http://127.0.0.1:PORT/backend-api/, auth base URL http://127.0.0.1:PORT/auth-api/; every
# endpoint answers under either prefix (and without one). Requests are logged to stderr; stdout carries only the
# "backend listening on ..." line and the "SMS to <msisdn>: code <code>" lines.
import argparse
import json
import os
import re
import secrets
import struct
import threading
import time
import traceback
import uuid
import zlib
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from types import SimpleNamespace
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
AUDIO_DIR = os.path.join(HERE, "audio")
with open(os.path.join(HERE, "catalogue.json"), encoding="utf-8") as f:
    CAT = json.load(f)
KINDS = ("genres", "artists", "albums", "tracks", "collections", "streams", "subscriptions")
BY = {k: {x["id"]: x for x in CAT[k]} for k in KINDS}
STATUSES = ("ACTIVE", "ACTIVATING", "IDLE", "DISABLED", "BLOCKED", "DEACTIVATING")
PAID = ("ACTIVE", "DEACTIVATING")
PREFIXES = ("/backend-api/", "/auth-api/")
URL_KEYS = ("coverUrl", "wideCoverUrl", "bigCoverUrl", "mp3Url")  # "/..." server paths become absolute URLs
MIME = {".wav": "audio/wav", ".mp3": "audio/mpeg"}
STREAM_BATCH = 4  # tracks per streams/{id}/tracks answer
TOKEN_TTL = 3600
LOCK = threading.RLock()
USERS, CODES = {}, {}     # msisdn -> user; msisdn -> last code sent
ACCESS, REFRESH = {}, {}  # access token -> [msisdn, expiry time]; refresh token -> msisdn
PLAYS = {k: int(v) for k, v in CAT.get("listens", {}).items()}  # track id -> listen count (top tracks)
OPENED = {}               # source -> count of activity/application/opened
GUEST_PUSH = []           # push token registrations without a user
FAILING = {}              # path -> HTTP status it answers instead (test/fail)

def make_png():  # an 8x8 grey-blue RGB picture
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\x00" + b"\x70\x80\xa0" * 8 for _ in range(8))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 8, 8, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

PNG = make_png()

class Fail(Exception):
    def __init__(self, code, message=""):
        super().__init__(message)
        self.code = code

def new_user(msisdn, subscription_id):
    return {"guid": str(uuid.uuid4()), "msisdn": msisdn, "subscriptionId": subscription_id, "status": "IDLE",
            "promo": datetime.now(timezone.utc) + timedelta(days=7), "favorites": [], "listens": [],
            "genres": [], "artists": [], "prefs": False, "push": []}

for acc in CAT.get("accounts", []):
    USERS[acc["msisdn"]] = new_user(acc["msisdn"], acc["subscriptionId"])

# ---- helpers -------------------------------------------------------------------------------------------------
def get(kind, item_id):
    if item_id not in BY[kind]:
        raise Fail(404, "unknown %s id %s" % (kind, item_id))
    return BY[kind][item_id]

def arg(c, name, default=None):
    values = c.q.get(name)
    if values:
        return values[0]
    if default is None:
        raise Fail(400, "missing query parameter " + name)
    return default

def num(c, name, default):
    try:
        return int(arg(c, name, str(default)))
    except ValueError:
        raise Fail(400, name + " must be a number")

def hit(text, c):
    return arg(c, "query", "").lower() in (text or "").lower()

def bare(header):
    header = (header or "").strip()
    return header[7:].strip() if header.lower().startswith("bearer ") else header

def iso(d):
    return d.strftime("%Y-%m-%dT%H:%M:%S.") + "%03dZ" % (d.microsecond // 1000)

def tracks_of(key, value):
    return [t for t in CAT["tracks"] if t[key] == value]

def ids_tracks(ids):
    return [BY["tracks"][i] for i in ids]

def distinct(values):
    return list(dict.fromkeys(values))

def artists_of(tracks):
    return [BY["artists"][i] for i in distinct(t["artist"] for t in tracks)]

def by_plays(tracks):
    return sorted(tracks, key=lambda t: -PLAYS.get(t["id"], 0))

def page(c, items, fn):
    p, s = num(c, "page", 0), num(c, "size", 20)
    if p < 0 or s < 1:
        raise Fail(400, "bad page or size")
    return {"content": [fn(x) for x in items[p * s:(p + 1) * s]], "page": p, "pageSize": s,
            "totalElements": len(items)}

def tpage(c, tracks):
    return page(c, tracks, lambda t: track_j(t, c.user))

def absolute(obj, base):
    if isinstance(obj, list):
        return [absolute(x, base) for x in obj]
    if isinstance(obj, dict):
        return {k: base + v if k in URL_KEYS and isinstance(v, str) and v.startswith("/") else absolute(v, base)
                for k, v in obj.items()}
    return obj

# ---- JSON shapes: the app's domain entities and DTOs, by field name ------------------------------------------
def artist_j(a):
    return {"id": a["id"], "title": a["title"], "coverUrl": a.get("cover"),
            "tracksCount": len(tracks_of("artist", a["id"]))}

def genre_j(g):
    tracks = tracks_of("genre", g["id"])
    return {"id": g["id"], "title": g["title"], "coverUrl": g["cover"], "tracksCount": len(tracks),
            "topArtists": [artist_j(a) for a in artists_of(by_plays(tracks))[:3]]}

def album_j(a):
    return {"id": a["id"], "title": a["title"], "artist": artist_j(BY["artists"][a["artist"]]),
            "coverUrl": a["cover"], "genre": BY["genres"][a["genre"]]["title"],
            "tracksCount": len(tracks_of("album", a["id"])), "year": a["year"]}

def selection_j(s):
    return {"id": s["id"], "title": s["title"], "coverUrl": s["cover"], "tracksCount": len(s["tracks"])}

def cover_of(t):
    return t.get("cover") or BY["albums"][t["album"]]["cover"]

def track_j(t, user):
    return {"id": t["id"], "title": t["title"], "artist": artist_j(BY["artists"][t["artist"]]),
            "coverUrl": cover_of(t), "duration": t["duration"], "favorite": bool(user) and t["id"] in user["favorites"]}

# ---- routes. auth: None = header not read, "opt" = optional (missing = anonymous), "need" = required. --------
# A path group named after a catalogue kind ((?P<albums>...)) is looked up there (404 if unknown) and the item
# is passed to the handler.
ROUTES = []
ID = "[^/]+)"

def route(method, pattern, auth=None):
    def register(fn):
        ROUTES.append((method, re.compile(pattern.replace("<", "(?P<").replace(">", ">" + ID)), auth, fn))
        return fn
    return register

def issue_tokens(msisdn):
    access, refresh = secrets.token_hex(20), secrets.token_hex(20)
    ACCESS[access] = [msisdn, time.time() + TOKEN_TTL]
    REFRESH[refresh] = msisdn
    return {"accessToken": access, "refreshToken": refresh}

@route("POST", "authentication/send-password")
def send_password(c):
    b = c.body if isinstance(c.body, dict) else {}
    msisdn, sub = str(b.get("msisdn") or ""), b.get("subscriptionId")
    if not re.fullmatch(r"\d{11}", msisdn):
        raise Fail(412, "msisdn must be 11 digits")
    if sub:
        USERS.setdefault(msisdn, new_user(msisdn, None))["subscriptionId"] = get("subscriptions", str(sub))["id"]
    elif msisdn not in USERS:
        raise Fail(402, "no subscription yet: choose one from GET subscriptions")
    CODES[msisdn] = "%04d" % secrets.randbelow(10000)
    print("SMS to %s: code %s" % (msisdn, CODES[msisdn]), flush=True)

@route("POST", "authentication/authenticate")
def authenticate(c):
    b = c.body if isinstance(c.body, dict) else {}
    msisdn = str(b.get("msisdn") or "")
    if msisdn not in CODES or str(b.get("password")) != CODES[msisdn]:
        raise Fail(403, "wrong code")
    del CODES[msisdn]  # a code works once
    return issue_tokens(msisdn)

@route("POST", "authentication/refresh")
def refresh_tokens(c):
    msisdn = REFRESH.pop(bare(c.auth), None)
    if msisdn is None:
        raise Fail(401, "unknown refresh token")
    return issue_tokens(msisdn)

@route("POST", "test/subscription")
def test_subscription(c):
    msisdn, status = arg(c, "msisdn"), arg(c, "status").upper()
    if status not in STATUSES:
        raise Fail(400, "status must be one of " + ", ".join(STATUSES))
    if msisdn not in USERS:
        raise Fail(404, "unknown msisdn")
    USERS[msisdn]["status"] = status

@route("POST", "test/expire-tokens")
def test_expire_tokens(c):
    for rec in ACCESS.values():
        rec[1] = 0

@route("GET", "test/state")
def test_state(c):  # what the stand-in keeps of the background work: app openings by source, a user's (or guests') push tokens
    u = USERS.get(arg(c, "msisdn", ""))
    return {"opened": OPENED, "push": u["push"] if u else GUEST_PUSH}

@route("POST", "test/version")  # the API version that info/version answers
def test_version(c):
    try:
        CAT["version"] = int(arg(c, "value"))
    except ValueError:
        raise Fail(400, "value must be a number")

@route("POST", "test/fail")  # path answers status (500 by default) from now on; a status below 400 ends it
def test_fail(c):
    path, status = arg(c, "path").strip("/"), num(c, "status", 500)
    if status < 400:
        FAILING.pop(path, None)
    else:
        FAILING[path] = status

@route("GET", "profile", "need")
def profile(c):
    u = c.user
    return {"guid": u["guid"], "msisdn": u["msisdn"], "subscriptionId": u["subscriptionId"],
            "subscriptionStatus": u["status"], "promoPeriodEndDate": iso(u["promo"]),
            "nextBillingDate": iso(datetime.now(timezone.utc) + timedelta(days=30)),
            "preferencesFilled": u["prefs"], "hasRecommendations": u["prefs"]}

# Handlers that are one expression. c.q: query, c.body: JSON body, c.user: the token's user (or None).
route("GET", "subscriptions")(lambda c: [
    {k: s.get(k) for k in ("id", "name", "description", "price", "options")} for s in CAT["subscriptions"]])
route("GET", "info/version")(lambda c: CAT["version"])
route("GET", "content/genres")(lambda c: [genre_j(g) for g in CAT["genres"]])
route("GET", "content/genres/<genres>")(lambda c, g: genre_j(g))
route("GET", "content/genres/<genres>/albums")(
    lambda c, g: page(c, [a for a in CAT["albums"] if a["genre"] == g["id"]], album_j))
route("GET", "content/genres/<genres>/artists")(
    lambda c, g: page(c, artists_of(by_plays(tracks_of("genre", g["id"]))), artist_j))
route("GET", "content/genres/<genres>/tracks", "opt")(lambda c, g: tpage(c, tracks_of("genre", g["id"])))
for path in ("content/artists", "content/artists/search"):
    route("GET", path)(lambda c: page(c, [a for a in CAT["artists"] if hit(a["title"], c)], artist_j))
route("GET", "content/artists/<artists>")(lambda c, a: artist_j(a))
route("GET", "content/artists/<artists>/tracks", "opt")(lambda c, a: tpage(c, tracks_of("artist", a["id"])))
route("GET", "content/artists/<artists>/albums")(
    lambda c, a: page(c, [x for x in CAT["albums"] if x["artist"] == a["id"]], album_j))
route("GET", "content/artists/<artists>/genres")(
    lambda c, a: [genre_j(BY["genres"][i]) for i in distinct(t["genre"] for t in tracks_of("artist", a["id"]))])
route("GET", "content/albums/search")(lambda c: page(c, [a for a in CAT["albums"] if hit(a["title"], c)], album_j))
route("GET", "content/albums/<albums>")(lambda c, a: album_j(a))
route("GET", "content/albums/<albums>/tracks", "opt")(lambda c, a: tpage(c, tracks_of("album", a["id"])))
route("GET", "content/albums/<albums>/other")(lambda c, a: page(
    c, [x for x in CAT["albums"] if x["artist"] == a["artist"] and x["id"] != a["id"]], album_j))
route("GET", "content/collections")(lambda c: [selection_j(s) for s in CAT["collections"]])
route("GET", "content/collections/search")(
    lambda c: page(c, [s for s in CAT["collections"] if hit(s["title"], c)], selection_j))
route("GET", "content/collections/<collections>")(lambda c, s: selection_j(s))
route("GET", "content/collections/<collections>/artists")(
    lambda c, s: page(c, artists_of(ids_tracks(s["tracks"])), artist_j))
route("GET", "content/collections/<collections>/tracks", "opt")(lambda c, s: tpage(c, ids_tracks(s["tracks"])))
route("GET", "content/streams")(lambda c: [
    {"id": s["id"], "title": s["title"], "coverUrl": s.get("cover"), "wideCoverUrl": s.get("wideCover")}
    for s in CAT["streams"]])
route("GET", "content/tracks/new", "opt")(lambda c: tpage(
    c, sorted(CAT["tracks"], key=lambda t: (t.get("released", ""), int(t["id"])), reverse=True)))
route("GET", "content/tracks/listening", "opt")(lambda c: tpage(c, by_plays(CAT["tracks"])))
route("GET", "content/tracks/search", "opt")(lambda c: tpage(
    c, [t for t in CAT["tracks"] if hit(t["title"], c) or hit(BY["artists"][t["artist"]]["title"], c)]))
route("GET", "favorites", "need")(lambda c: tpage(c, ids_tracks(c.user["favorites"])))
route("GET", "favorites/melodyIds", "need")(
    lambda c: [i for i in c.q.get("melodyId", []) if i in c.user["favorites"]])
route("GET", "listen", "need")(  # most recent first, no repeats
    lambda c: tpage(c, ids_tracks(distinct(e["melodyId"] for e in reversed(c.user["listens"])))))

@route("GET", "content/streams/<streams>/tracks", "opt")
def stream_tracks(c, s):  # the next few tracks after lastTrackId, wrapping around
    ids, last = s["tracks"], arg(c, "lastTrackId", "")
    start = ids.index(last) + 1 if last in ids else 0
    return [track_j(BY["tracks"][ids[(start + k) % len(ids)]], c.user) for k in range(min(STREAM_BATCH, len(ids)))]

@route("GET", "content/tracks/<tracks>/info", "opt")
def track_info(c, t):
    if arg(c, "preview", "false").lower() != "true" and (c.user is None or c.user["status"] not in PAID):
        raise Fail(403, "the full track needs an active subscription")
    cover = cover_of(t)
    return {"mp3Url": "/audio/" + t["audio"], "hexColor": t.get("hexColor"), "coverUrl": cover,
            "bigCoverUrl": cover.replace("/images/", "/images/big/", 1)}

@route("GET", "recommendations/tracks", "opt")
def recommended(c):
    u = c.user
    tracks = [t for t in CAT["tracks"] if u and (t["genre"] in u["genres"] or t["artist"] in u["artists"])]
    return [track_j(t, u) for t in tracks or CAT["tracks"][:5]]

def id_list(body, kind):
    if not isinstance(body, list):
        raise Fail(400, "body must be a JSON list of ids")
    return [get(kind, str(i))["id"] for i in body]

@route("POST", "recommendations/artists", "need")
@route("POST", "recommendations/genres", "need")
def choose_preferences(c):
    kind = c.path.rsplit("/", 1)[1]
    c.user[kind], c.user["prefs"] = id_list(c.body, kind), True

def add_favorites(u, ids):
    for i in ids:
        if i not in u["favorites"]:
            u["favorites"].insert(0, i)

@route("POST", "favorites", "need")
def favorite_add(c):
    add_favorites(c.user, [get("tracks", arg(c, "melodyId"))["id"]])

@route("DELETE", "favorites", "need")
@route("DELETE", "favorites/batch", "need")
def favorite_remove(c):
    ids = id_list(c.body, "tracks") if c.path.endswith("batch") else [get("tracks", arg(c, "melodyId"))["id"]]
    c.user["favorites"] = [i for i in c.user["favorites"] if i not in ids]

@route("POST", "favorites/collection/melodies", "need")
def favorite_collection(c):
    add_favorites(c.user, get("collections", arg(c, "collectionId"))["tracks"])

@route("POST", "favorites/album/melodies", "need")
def favorite_album(c):
    add_favorites(c.user, [t["id"] for t in tracks_of("album", get("albums", arg(c, "albumId"))["id"])])

@route("POST", "listen", "need")
@route("POST", "listen/batch", "need")
def listen(c):
    entries = c.body if isinstance(c.body, list) else [c.body]
    if not all(isinstance(e, dict) and "melodyId" in e for e in entries):
        raise Fail(400, "body must be a ListenBody or a list of them")
    for e in entries:
        e["melodyId"] = get("tracks", str(e["melodyId"]))["id"]
    for e in entries:
        c.user["listens"].append(e)
        PLAYS[e["melodyId"]] = PLAYS.get(e["melodyId"], 0) + 1

@route("POST", "notifications/token/register", "opt")  # a guest's token too
def push_token(c):
    if not isinstance(c.body, dict) or not c.body.get("token"):
        raise Fail(400, "body must be {token, device, language}")
    (c.user["push"] if c.user else GUEST_PUSH).append(c.body)

@route("POST", "activity/application/opened")
def app_opened(c):
    source = arg(c, "source", "")
    OPENED[source] = OPENED.get(source, 0) + 1

# ---- HTTP ----------------------------------------------------------------------------------------------------
def user_of(header, need):
    if not header:
        if need:
            raise Fail(401, "Authorization header needed")
        return None
    rec = ACCESS.get(bare(header))
    if rec is None or rec[1] <= time.time():
        raise Fail(401, "unknown or expired access token")
    return USERS[rec[0]]

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        for prefix in PREFIXES:
            if path.startswith(prefix):
                path = path[len(prefix):]
                break
        path = path.strip("/")
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        try:
            if self.command == "GET" and path.startswith("audio/"):
                return self.audio(path[len("audio/"):])
            if self.command == "GET" and path.startswith("images/"):
                return self.reply(200, PNG, "image/png")
            try:
                body = json.loads(raw) if raw.strip() else None
            except ValueError:
                raise Fail(400, "body is not JSON")
            if path in FAILING:
                raise Fail(FAILING[path], "failing, as test/fail asked")
            for method, rx, auth, fn in ROUTES:
                m = rx.fullmatch(path)
                if m and method == self.command:
                    break
            else:
                raise Fail(404, "no such endpoint")
            with LOCK:
                c = SimpleNamespace(path=path, q=parse_qs(url.query, keep_blank_values=True), body=body,
                                    auth=self.headers.get("Authorization"), user=None)
                if auth:
                    c.user = user_of(c.auth, auth == "need")
                out = fn(c, *[get(kind, value) for kind, value in m.groupdict().items()])
                data = b"" if out is None else json.dumps(absolute(out, self.base())).encode()
            self.reply(200, data)
        except Fail as e:
            self.reply(e.code, json.dumps({"status": e.code, "message": str(e)}).encode())
        except Exception:
            traceback.print_exc()
            self.reply(500, b'{"status": 500}')

    do_POST = do_DELETE = do_PUT = do_GET

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    def reply(self, code, data, ctype="application/json", headers=()):
        self.send_response(code)
        for name, value in (("Content-Type", ctype), ("Content-Length", str(len(data)))) + tuple(headers):
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)

    def audio(self, name):  # whole file, or one "bytes=N-", "bytes=N-M" or "bytes=-N" range
        fp = os.path.join(AUDIO_DIR, name)
        if not re.fullmatch(r"\w[\w.-]*", name) or not os.path.isfile(fp):
            raise Fail(404, "no such audio file")
        size = os.path.getsize(fp)
        start, end, status = 0, size - 1, 200
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", (self.headers.get("Range") or "").strip())
        if m and (m[1] or m[2]):
            if m[1]:
                start, end = int(m[1]), min(int(m[2]), size - 1) if m[2] else size - 1
            else:
                start = max(0, size - int(m[2]))
            if start >= size or start > end:
                return self.reply(416, b"", headers=(("Content-Range", "bytes */%d" % size),))
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", MIME.get(os.path.splitext(name)[1].lower(), "application/octet-stream"))
        self.send_header("Content-Length", str(end - start + 1))
        self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.end_headers()
        with open(fp, "rb") as f:
            f.seek(start)
            try:
                self.wfile.write(f.read(end - start + 1))
            except (BrokenPipeError, ConnectionResetError):
                self.close_connection = True

def main():
    global TOKEN_TTL
    ap = argparse.ArgumentParser(description="Stand-in for the Meltetra Music backend.")
    ap.add_argument("--port", type=int, default=0, help="port on 127.0.0.1 (default 0: a free port)")
    ap.add_argument("--token-ttl", type=float, default=3600, help="access token lifetime in seconds (default 3600)")
    args = ap.parse_args()
    TOKEN_TTL = args.token_ttl
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("backend listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()

if __name__ == "__main__":
    main()
