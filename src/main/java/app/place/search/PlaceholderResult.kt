package app.place.search

class PlaceholderResult
