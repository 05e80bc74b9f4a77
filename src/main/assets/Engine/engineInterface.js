/*
 * The fixed-layout reader's page script: what the reader (FixedEpubWebView) calls on a page.
 * Answers go back through the reader's bridge, window.ptr (WebViewJsBridge).
 */

/* The page's own size, from its viewport meta tag ("width=W, height=H"). */
function pageSize() {
    var size = {width: document.documentElement.scrollWidth, height: document.documentElement.scrollHeight};
    var meta = document.querySelector('meta[name="viewport"]');
    if (meta) {
        meta.getAttribute('content').split(',').forEach(function (entry) {
            var pair = entry.split('=');
            var value = parseFloat(pair[1]);
            if (pair[0].trim() === 'width' && value) size.width = value;
            if (pair[0].trim() === 'height' && value) size.height = value;
        });
    }
    return size;
}

/*
 * Fits the page into the reader's page area, keeping its proportions. The area is given in device
 * pixels, or in CSS pixels when a phone shows two pages side by side (isLandscapeMobile).
 */
function scaleContentToContainerSize(height, width, isLandscapeMobile) {
    var ratio = isLandscapeMobile ? 1 : window.devicePixelRatio;
    var size = pageSize();
    var scale = Math.min(width / ratio / size.width, height / ratio / size.height);
    var root = document.documentElement;
    root.style.transformOrigin = '0 0';
    root.style.transform = 'scale(' + scale + ')';
    ptr.scaleValueForFixedLayout(String(scale));
}
