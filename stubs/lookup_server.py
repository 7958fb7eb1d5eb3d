#!/usr/bin/env python3
"""Stand-in for the code-lookup server that the scanner asks (the real service can't be had here).

GET /check?code=CODE answers the record of CODE in codes.json beside this file, with its cis set
to the code; a code that the file doesn't hold gets 404. GET /images/NAME serves images/NAME.
Start: python3 stubs/lookup_server.py [PORT]   (PORT defaults to 8080, on 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "codes.json"), encoding="utf-8") as f:
    CODES = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/check":
            record = CODES.get(parse_qs(url.query).get("code", [""])[0])
            if record is not None:
                code = parse_qs(url.query)["code"][0]
                return self.answer(200, json.dumps(dict(record, cis=code)).encode(), "application/json")
        elif url.path.startswith("/images/"):
            path = os.path.join(HERE, "images", os.path.basename(url.path))
            if os.path.isfile(path):
                with open(path, "rb") as image:
                    return self.answer(200, image.read(), "image/png")
        self.answer(404, b"{}", "application/json")

    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"lookup stand-in on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
