#!/usr/bin/env python3
# Stand-in for the signage server, which can't be had here: a small working replacement that
# answers the app's GET ?api=rooms, ?api=display&room=... and ?api=lobby from stubs/data.json and
# the clock, and serves the media files of stubs/media. Python 3 standard library only.
#
#   python3 stubs/signage_server.py [PORT]      (binds 127.0.0.1, port 8000 by default)
#
# The app's server URL is then http://127.0.0.1:PORT/ . data.json is read again on each request.
import json
import os
import sys
from datetime import date, datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_FILE = os.path.join(HERE, "data.json")
MEDIA_DIR = os.path.join(HERE, "media")
MEDIA_TYPES = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".mp4": "video/mp4"}


def load_data():
    with open(DATA_FILE, encoding="utf-8") as f:
        return json.load(f)


def event_date(event):
    # "today" (or no date) means the day of the request; otherwise an ISO date such as 2026-12-31
    value = event.get("date") or "today"
    return date.today() if value == "today" else date.fromisoformat(value)


def event_status(event, now):
    # LIVE while it runs, UPCOMING before, FINISHED after; times are HH:MM of this machine's clock
    clock = now.strftime("%H:%M")
    if clock < event["start_time"]:
        return "UPCOMING"
    return "LIVE" if clock < event["end_time"] else "FINISHED"


def todays_events(room, now):
    events = [e for e in room.get("events", []) if event_date(e) == now.date()]
    return sorted(events, key=lambda e: e["start_time"])


class Handler(BaseHTTPRequestHandler):

    def media_url(self, name):
        # a file of stubs/media, or a full URL that is passed on as it is
        if not name or "://" in name:
            return name or None
        return "http://%s/media/%s" % (self.headers.get("Host"), quote(name))

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/media/"):
            return self.send_media(os.path.basename(url.path))
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        data = load_data()
        api = query.get("api")
        if api == "rooms":
            reply = self.rooms(data)
        elif api == "display":
            reply = self.display(data, query.get("room", ""))
        elif api == "lobby":
            reply = self.lobby(data)
        else:
            reply = {"error": "Unknown api: %s" % api}
        body = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_media(self, name):
        path = os.path.join(MEDIA_DIR, name)
        if not os.path.isfile(path):
            return self.send_error(404)
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", MEDIA_TYPES.get(os.path.splitext(name)[1].lower(), "application/octet-stream"))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def common(self, data):
        return {
            "status": "ok",
            "hotel_name": data.get("hotel_name"),
            "logo_url": self.media_url(data.get("logo")),
            "running_text_enabled": bool(data.get("running_text_enabled")),
            "running_text": data.get("running_text"),
            "slide_duration": data.get("slide_duration"),
            "playlist": [{"url": self.media_url(p.get("file")), "type": p.get("type"), "caption": p.get("caption")}
                         for p in data.get("playlist", [])],
        }

    def rooms(self, data):
        rooms = [{"name": r["name"], "label": r.get("label"), "color": r.get("color"),
                  "orientation": r.get("orientation"), "is_lobby": bool(r.get("is_lobby"))}
                 for r in data.get("rooms", [])]
        return {"status": "ok", "hotel_name": data.get("hotel_name"),
                "logo_url": self.media_url(data.get("logo")), "rooms": rooms}

    def display(self, data, name):
        room = next((r for r in data.get("rooms", []) if r["name"].lower() == name.lower() and name), None)
        if room is None:
            return {"error": "Room not found: %s" % name if name else "No room given"}
        now = datetime.now()
        events = todays_events(room, now)
        reply = self.common(data)
        reply.update({
            "mode": "room",
            "room": room.get("label") or room["name"],
            "room_color": room.get("color"),
            "orientation": room.get("orientation"),
            "no_event_wallpaper_url": self.media_url(data.get("no_event_wallpaper")),
            "today_schedules": [{"id": e.get("id"), "event_name": e.get("event_name"), "organizer": e.get("organizer"),
                                 "start_time": e["start_time"], "end_time": e["end_time"],
                                 "status": event_status(e, now)} for e in events],
        })
        # the event on now, else the next one today
        current = next((e for e in events if event_status(e, now) != "FINISHED"), None)
        if current is not None:
            reply.update({
                "event_status": event_status(current, now),
                "event_name": current.get("event_name"),
                "organizer": current.get("organizer"),
                "event_date": event_date(current).strftime("%A, %d %B %Y"),
                "start_time": current["start_time"],
                "end_time": current["end_time"],
                "image_url": self.media_url(current.get("image")),
            })
        return reply

    def lobby(self, data):
        now = datetime.now()
        events = [(r, e) for r in data.get("rooms", []) for e in todays_events(r, now)]
        reply = self.common(data)
        reply.update({
            "mode": "lobby",
            "room": "LOBBY",
            "events": [{"id": e.get("id"), "room": r.get("label") or r["name"], "room_color": r.get("color"),
                        "event_name": e.get("event_name"), "organizer": e.get("organizer"),
                        "start_time": e["start_time"], "end_time": e["end_time"],
                        "status": event_status(e, now), "image_url": self.media_url(e.get("image"))}
                       for r, e in sorted(events, key=lambda re: re[1]["start_time"])],
        })
        return reply


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    print("Signage stand-in server on http://127.0.0.1:%d/" % port)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
