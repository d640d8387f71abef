"""Stand-in of the service center's cloud (the servers behind the app's cloud route), for runs of the
start command; the tests keep their own in-process server. Standard library only.

It holds what the JSON files of a folder say (every *.json below it; default: data/ beside this file),
found by their shape: pages {"pageId", "pageType", "columns"}, content items {"itemKey", "itemValue"},
ability spaces {"abilitySpaceId", "name"}, service details {"abilityType", "detail": {"packageName",
"serviceName"}} and feedback categories {"feedbackCatetoryList"}. It answers from the request:
  POST .../pages/query              the page each condition names (BY_PAGE_ID: pageId, BY_PAGE_TYPE: pageType),
                                    each column with its first FIRST_PART items (the rest marked as extended content)
  POST .../column/query             the rest of the column of the page (after the page's first part),
                                    paginationReq.limit items from paginationReq.start
  POST .../content/query            the item of queryCondition.itemKey
  POST .../ability/space/query      the spaces of abilitySpaceIdList
  POST .../abilities/detail/query   the services asked for (abilityId, or packageInfo package and service)
  POST .../voc/feedback/initial     the feedback categories
  POST .../voc/feedback/submit      where to upload the log and each attachment asked for (PUT, with a token)
  POST .../device-cloud/simultaneous-delete, .../activities/receipt   logged, answered as done
  GET  *.png a small picture; /space/ID.zip the space's resource package (the answers give each space
  this address and the package's size and SHA-256); an item's address here, a page with its key
An unknown page, item, service or space gets an empty answer (no pages, no content, no infos, no spaces).
Each request is printed with its answer. "{base}" in the data stands for this server as the app calls it.
Start: python3 serve.py PORT [FOLDER], then point the app at it:
  settings put global grs_base_url http://localhost:PORT
"""
import copy
import hashlib
import http.server
import io
import json
import os
import secrets
import struct
import sys
import zipfile
import zlib

FOLDER = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
PAGES, ITEMS, SPACES, DETAILS, FEEDBACK = [], {}, {}, {}, {'feedbackCatetoryList': []}
UPLOADS = {}
FIRST_PART = 12


def say(*words):
    """Prints one line at once (requests are answered on threads of their own)."""
    sys.stdout.write(' '.join(str(word) for word in words) + '\n')
    sys.stdout.flush()


def nodes(node):
    if isinstance(node, dict):
        yield node
        for value in node.values():
            yield from nodes(value)
    elif isinstance(node, list):
        for value in node:
            yield from nodes(value)


def load():
    for root, _, files in sorted(os.walk(FOLDER)):
        for name in sorted(files):
            if not name.endswith('.json'):
                continue
            with open(os.path.join(root, name), encoding='utf-8') as file:
                data = json.load(file)
            for node in nodes(data):
                detail = node.get('detail')
                if 'pageId' in node and 'columns' in node:
                    PAGES.append(node)
                elif 'itemKey' in node and 'itemValue' in node:
                    ITEMS[node['itemKey']] = node
                elif 'abilitySpaceId' in node and 'name' in node:
                    SPACES[node['abilitySpaceId']] = node
                elif node.get('abilityType') and isinstance(detail, dict) and 'serviceName' in detail:
                    key = (detail.get('packageName'), detail['serviceName'])
                    if len(detail) > len(DETAILS.get(key, {}).get('detail', {})):
                        DETAILS[key] = node
                if 'feedbackCatetoryList' in node:
                    FEEDBACK.update(node)
    say('cloud data of', FOLDER + ':', len(PAGES), 'pages,', len(ITEMS), 'items,', len(SPACES), 'spaces,',
        len(DETAILS), 'services')


def space_package(space):
    """The space's resource package: a zip of its card layout (the services in their order)."""
    layout = {'abilitySpaceId': space['abilitySpaceId'], 'name': space.get('name'),
              'abilities': [info.get('detail') for info in space.get('abilityInfoList') or []]}
    data = io.BytesIO()
    with zipfile.ZipFile(data, 'w') as package:
        package.writestr(zipfile.ZipInfo('layout.json', (2024, 1, 1, 0, 0, 0)), json.dumps(layout))
    return data.getvalue()


def first_part(column):
    """A column as a page answer gives it: its first FIRST_PART items; /column/query pages the rest."""
    contents = column.get('contents') or []
    if len(contents) <= FIRST_PART:
        return column
    return dict(column, contents=contents[:FIRST_PART], extendInfo=json.dumps({'columnExtendContent': True}),
                paginationRsp={'next': '0'})


def pages_query(request):
    found = []
    for condition in request.get('queryConditionList') or []:
        kind = condition.get('queryType')
        key = {'BY_PAGE_ID': 'pageId', 'BY_PAGE_TYPE': 'pageType'}.get(kind)
        page = next((page for page in PAGES if key and page.get(key) == condition.get(key)), None)
        if page is not None and page not in found:
            found.append(page)
    return ({'code': '0', 'pages': [dict(page, columns=[first_part(column) for column in page['columns']])
                                    for page in found]}, ' '.join(page['pageId'] for page in found) or 'no page')


def column_query(request):
    condition = request.get('queryCondition') or {}
    pagination = condition.get('paginationReq') or {}
    pages = [page for page in PAGES if condition.get('pageId') in (None, '', page['pageId'])]
    column = next((column for page in pages for column in page['columns']
                   if column.get('columnId') and column.get('columnId') == condition.get('columnId')), None)
    if column is None:
        return {'code': '0'}, 'no column'
    try:
        start, limit = max(int(pagination.get('start') or 0), 0), int(pagination.get('limit') or 30)
    except ValueError:
        start, limit = 0, 30
    contents = (column.get('contents') or [])[FIRST_PART:]
    end = min(start + max(limit, 0), len(contents))
    more = end < len(contents)
    answer = dict(column, contents=contents[start:end], extendInfo=json.dumps({'columnExtendContent': more}),
                  paginationRsp={'next': str(end)} if more else {})
    return {'code': '0', 'column': answer}, '%s rest items %d-%d of %d' % (
        column['columnId'], start, end, len(contents))


def content_query(request):
    key = (request.get('queryCondition') or {}).get('itemKey')
    if key not in ITEMS:
        return {'code': '0'}, 'no item'
    return {'code': '0', 'content': ITEMS[key]}, ITEMS[key]['itemValue']


def space_query(request):
    spaces = [SPACES[space] for space in request.get('abilitySpaceIdList') or [] if space in SPACES]
    return {'abilitySpaceList': spaces}, ' '.join(space['abilitySpaceId'] for space in spaces) or 'no space'


def detail_query(request):
    infos = []
    for condition in request.get('queryCondition') or []:
        package = condition.get('packageInfo') or {}
        for key, info in DETAILS.items():
            asked = condition.get('abilityId') and condition['abilityId'] == info['detail'].get('abilityId')
            if (asked or key == (package.get('packageName'), package.get('serviceName'))) and info not in infos:
                infos.append(info)
    return {'abilityInfos': infos}, ' '.join(info['detail']['serviceName'] for info in infos) or 'no service'


def feedback_submit(request, base):
    token = secrets.token_hex(8)
    feedback = request.get('feedback') or {}

    def place(name, sha256):
        UPLOADS['/upload/' + name] = (token, sha256)
        return {'uploadUrl': base + '/upload/' + name, 'uploadHeaders': [{'name': 'x-upload-token', 'value': token}]}

    answer = place(token + '-log', feedback.get('fileSha256'))
    answer['attachmentUploadList'] = [place('%s-%d' % (token, index), attachment.get('fileSha256'))
                                      for index, attachment in enumerate(feedback.get('attachmentRequireList') or [])]
    return answer, '%d upload places' % (1 + len(answer['attachmentUploadList']))


ANSWERS = {'/pages/query': pages_query, '/column/query': column_query, '/content/query': content_query,
           '/ability/space/query': space_query, '/abilities/detail/query': detail_query,
           '/voc/feedback/initial':
               lambda request: (FEEDBACK, '%d categories' % len(FEEDBACK['feedbackCatetoryList'])),
           '/device-cloud/simultaneous-delete': lambda request: ({'code': '0', 'desc': 'deleted'}, 'deleted'),
           '/activities/receipt':
               lambda request: ({'code': '0'}, '%d receipts' % len(request.get('receiptList') or []))}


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

    def body(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def do_GET(self):
        path = self.path.split('?')[0]
        space = SPACES.get(path[len('/space/'):-len('.zip')]) if path.startswith('/space/') else None
        item = next((key for key, item in ITEMS.items() if item['itemValue'] == '{base}' + path), None)
        if space is not None:
            self.answer(200, 'application/zip', space_package(space))
        elif item is not None:
            self.answer(200, 'text/html', ('<html><title>%s</title><body>%s</body></html>' % (item, item)).encode())
        elif path.endswith('.png'):
            seed = zlib.crc32(path.encode())
            self.answer(200, 'image/png', png(64, 32, (seed & 255, (seed >> 8) & 255, (seed >> 16) & 255)))
        else:
            self.answer(404, 'text/plain', b'')
        say('GET', self.path, '->', 'space package' if space else 'page of ' + item if item else
            'picture' if path.endswith('.png') else 404)

    def do_POST(self):
        text = self.body().decode('utf-8', 'replace')
        path = self.path.split('?')[0]
        name = next((name for name in ANSWERS if path.endswith(name)), None)
        base = 'http://' + (self.headers.get('Host') or '127.0.0.1')
        try:
            request = json.loads(text or '{}')
        except ValueError:
            request = None
        if path.endswith('/voc/feedback/submit') and isinstance(request, dict):
            answer, said = feedback_submit(request, base)
        elif name is None or not isinstance(request, dict):
            answer, said = None, 'unknown path' if name is None else 'not JSON'
        else:
            answer, said = ANSWERS[name](request)
        say('POST', path, text[:300], '\n  ->', said.replace('{base}', base))
        if answer is None:
            self.answer(404 if name is None else 400, 'application/json', b'{}')
            return
        answer = copy.deepcopy(answer)
        for node in nodes(answer):
            if node.get('abilitySpaceId') in SPACES and 'name' in node:
                package = space_package(SPACES[node['abilitySpaceId']])
                node.update(resourceDownloadUrl=base + '/space/%s.zip' % node['abilitySpaceId'],
                            resourcePkgSign=hashlib.sha256(package).hexdigest(), resourcePkgSize=len(package))
        self.answer(200, 'application/json', json.dumps(answer).replace('{base}', base).encode('utf-8'))

    def do_PUT(self):
        data = self.body()
        token, sha256 = UPLOADS.get(self.path.split('?')[0], (None, None))
        taken = token is not None and self.headers.get('x-upload-token') == token
        say('PUT', self.path, len(data), 'bytes ->', 'taken' if taken else 'refused (no such place or token)',
            '' if not taken or not sha256 else 'sha256 ' + ('as announced' if hashlib.sha256(data).hexdigest()
                                                             == sha256 else 'differs from the one announced'))
        self.answer(200 if taken else 403, 'text/plain', b'')

    def log_message(self, *args):
        pass


load()
http.server.ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
