"""Stand-in for the app's backend (the company's online_api 2.0), which cannot be had here.

python3 stubs/server/server.py PORT   (PORT 0 picks a free port; the URL to use is printed)

POST form in, JSON out, under /online_api/2.0/; state (carts, catalogues) is kept in memory and
every answer is computed from the request and data.json. GET serves the files under /uploads/.
"""
import base64
import copy
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
PRODUCTS = {}  # id -> product, with its master as design_type
for master, rows in DATA["products"].items():
    for row in rows:
        PRODUCTS[row["id"]] = dict(row, design_type=master)
CARTS = {}  # user_id -> product ids in the temp cart
CATALOGUES = copy.deepcopy(DATA["catalogues"])


def in_cart(user):
    ids = CARTS.get(user, [])
    return {"in_cart_id_dm": [i for i in ids if PRODUCTS[i]["design_type"] == "design_master"],
            "in_cart_id_im": [i for i in ids if PRODUCTS[i]["design_type"] == "inventory_master"]}


def user_catalogue(f):
    return next((c for c in CATALOGUES if c["id"] == f.get("cat_id") and c["user_id"] == f.get("user_id")), None)





def login(f, base):
    user = next((u for u in DATA["users"] if u["username"] == f.get("username") and u["password"] == f.get("password")), None)
    if user is None:
        return {"ack": "0", "error": "Invalid username or password"}
    return dict(in_cart(user["user_id"]), ack="1", user_id=user["user_id"], user_type=user["user_type"],
                session_id="s" + user["user_id"], is_allow_mycatalogue=user["is_allow_mycatalogue"])


def home(f, base):
    return dict(in_cart(f.get("user_id", "")), categories=DATA["categories"], popups=DATA["popups"],
                featured=[PRODUCTS[i] for i in DATA["featured"]])


def add_to_cart(f, base):
    if f.get("id") not in PRODUCTS:
        return {"ack": "0", "error": "Product not found"}
    cart = CARTS.setdefault(f.get("user_id", ""), [])
    if f["id"] not in cart:
        cart.append(f["id"])
    return dict(in_cart(f.get("user_id", "")), ack="1", msg="Added to cart")


def remove_from_cart(f, base):
    cart = CARTS.get(f.get("user_id", ""), [])
    if f.get("id") in cart:
        cart.remove(f["id"])
    return dict(in_cart(f.get("user_id", "")), ack="1", msg="Removed from cart")


def add_to_cart_scan(f, base):
    column = DATA["settings"]["offline_scan_table_columnname"]
    rows = DATA["products"].get(f.get("order_from"), [])
    found = []
    for code in filter(None, f.get(column, "").split(",")):
        match = next((r for r in rows if r[column] == code), None)
        if match is None:
            return {"ack": "0", "error": "%s not found in %s" % (code, f.get("order_from"))}
        found.append(match["id"])
    if not found:
        return {"ack": "0", "error": "No code given"}
    cart = CARTS.setdefault(f.get("user_id", ""), [])
    cart.extend(i for i in found if i not in cart)
    return dict(in_cart(f.get("user_id", "")), ack="1", msg="%d item(s) added to cart" % len(found))


def full_screen(f, base):
    column = DATA["settings"]["offline_scan_table_columnname"]
    if f.get("mode") == "scanMode":
        products = [p for p in PRODUCTS.values() if p[column] == f.get("product_id") and p["design_type"] == f.get("which_master")]
    elif f.get("mode") == "myCatalogue":
        catalogue = user_catalogue(f)
        products = [PRODUCTS[i] for i in catalogue["products"]] if catalogue else []
    else:
        products = [p for p in PRODUCTS.values() if p["category_id"] == f.get("cat_id")]
    return {"products": products}


def catalogue_list(f, base):
    return [{"id": c["id"], "catalogueName": c["name"], "catalogueProductCount": str(len(c["products"]))}
            for c in CATALOGUES if c["user_id"] == f.get("user_id")]


def catalogue_duplicate(f, base):
    catalogue = user_catalogue(f)
    if catalogue is None:
        return {"ack": "0", "error": "Catalogue not found"}
    new_id = str(max(int(c["id"]) for c in CATALOGUES) + 1)
    CATALOGUES.append(dict(catalogue, id=new_id, name=catalogue["name"] + " copy", products=list(catalogue["products"])))
    return {"ack": "1", "msg": "Catalogue duplicated"}


def catalogue_rename(f, base):
    catalogue = user_catalogue(f)
    if catalogue is None or not f.get("name"):
        return {"ack": "0", "error": "Catalogue not found" if catalogue is None else "Name is empty"}
    catalogue["name"] = f["name"]
    return {"ack": "1", "msg": "Catalogue renamed"}



API = {"Settings": lambda f, base: dict(DATA["settings"], cdn=base),
       "Currency": lambda f, base: DATA["currencies"],
       "UserRegistration/get_loc_data": lambda f, base: DATA["countries"] if f.get("table") == "countries" else [],
       "UserLogin": login, "Home": home, "Cart/AddToCart": add_to_cart, "Cart/RemoveFromCart": remove_from_cart,
       "Cart/AddToCartScan": add_to_cart_scan, "Products/FullScreen": full_screen,
       "MyCatalogue/list": catalogue_list, "MyCatalogue/duplicate": catalogue_duplicate,
       "MyCatalogue/rename": catalogue_rename, "PdfCatalogue/list": lambda f, base: DATA["pdf_catalogues"]}
PREFIX = "/online_api/2.0/"


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        api = API.get(self.path[len(PREFIX):]) if self.path.startswith(PREFIX) else None
        if api is None:
            return self.send(404, b'{"error": "Unknown API"}', "application/json")
        try:
            company = base64.b64decode(form.get("company_code", "")).decode("utf-8")
        except ValueError:
            company = ""
        if company != DATA["company_code"]:
            reply = {"error": "Unknown company code"}
        else:
            reply = api(form, "http://%s/" % self.headers.get("Host"))
        self.send(200, json.dumps(reply).encode("utf-8"), "application/json")

    def do_GET(self):
        path = os.path.normpath(os.path.join(HERE, self.path.lstrip("/").split("?")[0]))
        if not path.startswith(os.path.join(HERE, "uploads") + os.sep) or not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        kind = {".pdf": "application/pdf", ".png": "image/png"}.get(os.path.splitext(path)[1], "application/octet-stream")
        self.send(200, open(path, "rb").read(), kind)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()
