"""A local stand-in for the service center's cloud, for the launcher: answers each POST to
.../<a>/<b> with the file <a>-<b>.json of this folder (404 and {} when there is none), and each
GET of a .png with a small picture, and takes each PUT (an upload). The feedback files name their upload
addresses on port 9000. Start it with `python3 serve.py PORT [FOLDER]`, then point the
app at it: settings put global grs_base_url http://127.0.0.1:PORT
"""
import http.server
import os
import struct
import sys
import zlib

FOLDER = sys.argv[2] if len(sys.argv) > 2 else os.path.dirname(os.path.abspath(__file__))


def png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\x00' + bytes(rgb) * width for _ in range(height))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


class Handler(http.server.BaseHTTPRequestHandler):
    def answer(self, code, kind, data):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        print('GET', self.path, flush=True)
        if self.path.endswith('.png'):
            seed = zlib.crc32(self.path.encode())
            self.answer(200, 'image/png', png(64, 32, (seed & 255, (seed >> 8) & 255, (seed >> 16) & 255)))
        else:
            self.answer(404, 'text/plain', b'')

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
        print('POST', self.path, body[:300], flush=True)
        name = '-'.join(self.path.split('?')[0].strip('/').split('/')[-2:]) + '.json'
        path = os.path.join(FOLDER, name)
        if os.path.exists(path):
            with open(path, 'rb') as file:
                self.answer(200, 'application/json', file.read())
        else:
            self.answer(404, 'application/json', b'{}')

    def do_PUT(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        print('PUT', self.path, len(body), 'bytes', flush=True)
        self.answer(200, 'text/plain', b'')

    def log_message(self, *args):
        pass


http.server.ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
