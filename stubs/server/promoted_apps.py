#!/usr/bin/env python3
"""Replacement for the promoted-apps server, which is not part of this project.

It answers the app's two POSTs from catalogue.json: {"Category": c} gets
{"result": [the catalogue's apps of category c]}, and a {"PackageName", "AppPackageName",
"Status": "click"} report is counted per package. GET /icons/NAME serves the icon files.
Usage: python3 stubs/server/promoted_apps.py [port]   (default 8765, the port Constant names)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json")) as f:
    CATALOGUE = json.load(f)
CLICKS = {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        try:
            asked = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            return self.reply(400, b'{"error": "not JSON"}')
        if asked.get("Status") == "click":
            package = asked.get("PackageName")
            CLICKS[package] = CLICKS.get(package, 0) + 1
            answer = {"PackageName": package, "clicks": CLICKS[package]}
        elif "Category" in asked:
            apps = [app for app in CATALOGUE if app["category"] == asked["Category"]]
            answer = {"result": apps}
        else:
            return self.reply(400, b'{"error": "neither Category nor a click"}')
        self.reply(200, json.dumps(answer).encode())

    def do_GET(self):
        name = os.path.basename(self.path)
        icon = os.path.join(HERE, "icons", name)
        if not self.path.startswith("/icons/") or not os.path.isfile(icon):
            return self.reply(404, b'{"error": "no such icon"}')
        with open(icon, "rb") as f:
            self.reply(200, f.read(), "image/png")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("promoted-apps server on http://localhost:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
