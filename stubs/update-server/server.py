#!/usr/bin/env python3
"""Stand-in for the library update server http://libupdates.example/content/3.0/: serves the files
beside this script (content/3.0/webDB.xml, the library files it names, content/3.0/icons/<key>)
over HTTP on this machine. The IDE resolves libupdates.example to 127.0.0.1 through its hosts file
(-Djdk.net.hosts.file).

    usage: server.py [port]   (default 80, the port of the URL)
"""
import functools
import http.server
import os
import sys

if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
    http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
