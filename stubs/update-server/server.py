#!/usr/bin/env python3
"""Stand-in for the library update server https://libupdates.example/content/3.0/: serves the files
beside this script (content/3.0/webDB.xml, the library files it names, content/3.0/icons/<key>)
over HTTPS on this machine. The IDE resolves libupdates.example to 127.0.0.1 through its hosts file
(-Djdk.net.hosts.file) and trusts the server's certificate through a trust store
(-Djavax.net.ssl.trustStore=<folder>/truststore.p12, password "changeit"). Both are made in <folder>
at the first start, with openssl and the JDK's keytool.

    usage: server.py <folder> [port]   (default 443, the port of the URL)
"""
import functools
import http.server
import os
import ssl
import subprocess
import sys

if __name__ == "__main__":
    folder = sys.argv[1]
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 443
    key, cert, trust = (os.path.join(folder, name) for name in ("server.key", "server.crt", "truststore.p12"))
    if not all(os.path.exists(f) for f in (key, cert, trust)):
        os.makedirs(folder, exist_ok=True)
        if os.path.exists(trust):
            os.remove(trust)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=libupdates.example", "-addext", "subjectAltName=DNS:libupdates.example",
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "libupdates.example", "-file", cert,
                        "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
