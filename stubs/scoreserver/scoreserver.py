#!/usr/bin/env python3
"""Stand-in for the game's score server (www.scoreserver.example/PostScore.aspx), for local play and tests.

The game reaches it through the JVM proxy setting, not through an edited URL:
    python3 stubs/scoreserver/scoreserver.py 8080
    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080 ... org.microemu.app.Main ...
Requests (GET; the path may be the absolute URL a proxy client sends):
    PostScore.aspx?type=displayRank&GameKey=k
        -> <ranking><row><username/><score/><additionaldata/><userid/></row>...</ranking>, best score first
    PostScore.aspx?type=postscore&UserId=&UserName=&Score=&Additional=&GameKey=
        -> <UserId>n</UserId> (a new id when UserId is empty or unknown)
Scores are kept in memory only; each GameKey starts empty. Port 0 picks a free port; the first line printed is "listening on PORT".
"""
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs
from xml.sax.saxutils import escape

TOP = 50
scores = {}      # GameKey -> {userid: [name, score, additional]}
next_id = [1]


def table(key):
    return scores.setdefault(key, {})


def rank(key):
    rows = sorted(table(key).items(), key=lambda r: -r[1][1])[:TOP]
    return "<ranking>" + "".join(
        "<row><username>%s</username><score>%d</score><additionaldata>%s</additionaldata><userid>%d</userid></row>"
        % (escape(name), score, escape(extra), uid) for uid, (name, score, extra) in rows) + "</ranking>"


def post(q):
    rows = table(q.get("GameKey", ""))
    try:
        uid = int(q.get("UserId", ""))
    except ValueError:
        uid = -1
    if uid not in rows:
        uid, next_id[0] = next_id[0], next_id[0] + 1
        rows[uid] = [q.get("UserName", ""), int(q.get("Score", "0")), q.get("Additional", "")]
    else:
        old = rows[uid]
        rows[uid] = [q.get("UserName", old[0]), max(old[1], int(q.get("Score", "0"))), q.get("Additional", old[2])]
    return "<UserId>%d</UserId>" % uid


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = dict((k, v[0]) for k, v in parse_qs(url.query, keep_blank_values=True).items())
        kind = q.get("type", "")
        try:
            if not url.path.endswith("/PostScore.aspx") or kind not in ("displayRank", "postscore"):
                return self.send_error(404)
            body = (rank(q.get("GameKey", "")) if kind == "displayRank" else post(q)).encode("utf-8")
        except ValueError:
            return self.send_error(400)
        self.send_response(200)
        self.send_header("Content-Type", "text/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("scoreserver: " + (fmt % args) + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()
