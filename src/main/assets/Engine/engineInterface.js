/*
 * The fixed-layout reader's page script: what the reader (FixedEpubWebView) calls on a page.
 * Answers go back through the reader's bridge, window.ptr (WebViewJsBridge).
 */

/*
 * The reflowable reader's chapter script (ReflowablePageFragment): the chapter in columns one
 * screen wide (horizontal) or scrolled (vertical), its reading settings and the place read in it.
 * A place is a range of the chapter's elements, in document order: {"start": i, "end": j}.
 * Answers go back through window.ReflowablePageFragment.
 */

function chapterElements() {
    return document.body.getElementsByTagName('*');
}

function reportPageCount() {
    ReflowablePageFragment.setHorizontalPageCount(Math.max(1, Math.round(document.body.scrollWidth / window.innerWidth)));
}

function initHorizontalDirection(isPortrait, isMobile, isFirstChapter, isCover) {
    var style = document.createElement('style');
    style.textContent = 'html,body{margin:0;padding:0}body{height:' + window.innerHeight + 'px;column-width:'
        + window.innerWidth + 'px;column-gap:0}body>*{padding:0 16px;box-sizing:border-box}';
    document.head.appendChild(style);
    reportPageCount();
}

function relayout() {
    if (ReflowablePageFragment.getDirection() === 'HORIZONTAL') {
        reportPageCount();
    }
}

function setFontSize(size) {
    var sizes = {textSizeOne: '100%', textSizeTwo: '120%', textSizeThree: '140%', textSizeFour: '160%', textSizeFive: '180%'};
    document.body.style.fontSize = sizes[size] || '100%';
    relayout();
}

function changeMode(mode) {
    var colours = {nightMode: ['#000000', '#ffffff'], Sepia: ['#f4ecd8', '#5b4636']};
    var colour = colours[mode] || ['#ffffff', '#000000'];
    document.documentElement.style.background = colour[0];
    document.body.style.background = colour[0];
    document.body.style.color = colour[1];
}

function setAlignment(alignment) {
    document.body.style.textAlign = {'1': 'left', '2': 'center', '3': 'right', '4': 'justify'}[alignment] || 'left';
    relayout();
}

function visibleRange(isHorizontal) {
    var elements = chapterElements();
    var range = {start: 0, end: 0};
    var found = false;
    for (var i = 0; i < elements.length; i++) {
        var rect = elements[i].getBoundingClientRect();
        var from = isHorizontal ? rect.left : rect.top;
        if (from >= 0 && from < (isHorizontal ? window.innerWidth : window.innerHeight)) {
            if (!found) {
                range.start = i;
                found = true;
            }
            range.end = i;
        }
    }
    return range;
}

function stringRet(isHorizontal) {
    ReflowablePageFragment.lastVisitedPageData(JSON.stringify(visibleRange(isHorizontal)));
}

function scrollToElement(element, isHorizontal) {
    if (!element) {
        return;
    }
    var rect = element.getBoundingClientRect();
    if (isHorizontal) {
        window.scrollTo(Math.floor((rect.left + window.scrollX) / window.innerWidth) * window.innerWidth, 0);
    } else {
        window.scrollTo(0, rect.top + window.scrollY);
    }
}

function jumpToPage(place, isHorizontal) {
    var range = typeof place === 'string' ? JSON.parse(place) : place;
    scrollToElement(chapterElements()[range.start], isHorizontal);
}

function jumpToTOCAnchor(anchor, isHorizontal) {
    scrollToElement(document.getElementById(anchor), isHorizontal);
}

function scrollToFirst(direction) {
    window.scrollTo(0, 0);
}

function scrollToLast(direction) {
    if (direction === 'HORIZONTAL') {
        window.scrollTo(document.body.scrollWidth - window.innerWidth, 0);
    } else {
        window.scrollTo(0, document.body.scrollHeight);
    }
}

function stopAudioVideo() {
    var media = document.querySelectorAll('audio,video');
    for (var i = 0; i < media.length; i++) {
        media[i].pause();
    }
}

/* A cover's images fit the screen. */
function updateimages() {
    var images = document.images;
    for (var i = 0; i < images.length; i++) {
        images[i].style.maxWidth = '100%';
        images[i].style.maxHeight = window.innerHeight + 'px';
    }
}

function updateimageWidth() {
    var images = document.images;
    for (var i = 0; i < images.length; i++) {
        images[i].style.width = '100%';
    }
}

/* Links and images go to the reader: a web address (http, https) as another book's. */
document.addEventListener('click', function (event) {
    var target = event.target;
    while (target && target.tagName !== 'A' && target.tagName !== 'IMG') {
        target = target.parentElement;
    }
    if (!target || !window.ReflowablePageFragment) {
        return;
    }
    var path = target.getAttribute(target.tagName === 'A' ? 'href' : 'src');
    if (path) {
        event.preventDefault();
        ReflowablePageFragment.onLinkClick(/^https?:/.test(path), path);
    }
}, true);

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
