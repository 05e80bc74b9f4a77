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
    return document.body.querySelectorAll('*:not(.search-result)');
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

/*
 * Links and images go to the reader: a web address (http, https) as another book's, a picture by
 * its path from the book's base path.
 */
document.addEventListener('click', function (event) {
    var target = event.target;
    while (target && target.tagName !== 'A' && target.tagName !== 'IMG') {
        target = target.parentElement;
    }
    if (!target || !window.ReflowablePageFragment) {
        return;
    }
    var path = target.tagName === 'A' ? target.getAttribute('href')
        : decodeURI(target.src).split(ReflowablePageFragment.getBasePath()).pop();
    if (path) {
        event.preventDefault();
        ReflowablePageFragment.onLinkClick(/^https?:/.test(path), path);
    }
}, true);

/*
 * Bookmarks, highlights, notes and search in a chapter. A bookmark or highlight names its place
 * as a range of the chapter's elements, as above; a highlight colours its elements (a note's are
 * underlined too), and a search marks the words found.
 */
var bookmarkAnchors = [];

function addBookMarkAnchor(place) {
    bookmarkAnchors.push(JSON.parse(place));
}

function placeOnScreen(place, range) {
    return place.start >= range.start && place.start <= range.end;
}

/* Whether one of the chapter's kept bookmarks (BookmarkLoadTask's list) is on screen. */
function isBookMarkAvailable(bookmarks, isHorizontal) {
    var list = JSON.parse(bookmarks);
    var range = visibleRange(isHorizontal);
    for (var i = 0; i < list.length; i++) {
        if (list[i].mBookMarkPath && placeOnScreen(JSON.parse(list[i].mBookMarkPath), range)) {
            ReflowablePageFragment.isBookMarkInScroll(true, list[i].mlocalID);
            return;
        }
    }
    ReflowablePageFragment.isBookMarkInScroll(false, 0);
}

function currentPositionForBookMark(isHorizontal) {
    if (isHorizontal === undefined) {
        isHorizontal = ReflowablePageFragment.getDirection() === 'HORIZONTAL';
    }
    ReflowablePageFragment.onBookMarkPageData(JSON.stringify(visibleRange(isHorizontal)));
}

function isBookmarkAvailableAtCurrentRange(place) {
    var range = JSON.parse(place);
    for (var i = 0; i < bookmarkAnchors.length; i++) {
        if (placeOnScreen(bookmarkAnchors[i], range)) {
            ReflowablePageFragment.drawBookmarkAtCurrentPosition(true, JSON.stringify(bookmarkAnchors[i]));
            return;
        }
    }
    ReflowablePageFragment.drawBookmarkAtCurrentPosition(false, place);
}

function jumptobookmark(place) {
    jumpToPage(place, false);
}

function paintHighlight(start, end, colour, hasNote) {
    var elements = chapterElements();
    for (var i = start; i <= end && i < elements.length; i++) {
        elements[i].style.backgroundColor = colour;
        elements[i].style.textDecoration = hasNote ? 'underline' : '';
        elements[i].setAttribute('data-highlight', start + '_' + end);
        elements[i].setAttribute('data-note', hasNote ? '1' : '');
    }
}

function clearHighlight(range) {
    var elements = document.querySelectorAll('[data-highlight="' + range + '"]');
    for (var i = 0; i < elements.length; i++) {
        elements[i].style.backgroundColor = '';
        elements[i].style.textDecoration = '';
        elements[i].removeAttribute('data-highlight');
        elements[i].removeAttribute('data-note');
    }
}

function clearAllHighlight() {
    var elements = document.querySelectorAll('[data-highlight]');
    for (var i = 0; i < elements.length; i++) {
        clearHighlight(elements[i].getAttribute('data-highlight'));
    }
}

/* The chapter's highlights and notes as HighlightLoadTask gives them, with their colours. */
function renderAllHighlight(highlights, isHorizontal, isMobile, isPortrait) {
    JSON.parse(highlights).forEach(function (highlight) {
        paintHighlight(highlight.mStartWordId, highlight.mEndWordId, highlight.backgroundColor, !!highlight.mNoteData);
    });
}

function selectionPlace() {
    var selection = window.getSelection();
    if (!selection || selection.rangeCount === 0 || selection.isCollapsed) {
        return null;
    }
    var elements = Array.prototype.slice.call(chapterElements());
    var range = selection.getRangeAt(0);
    var elementOf = function (node) {
        return node.nodeType === 1 ? node : node.parentElement;
    };
    return JSON.stringify({start: String(elements.indexOf(elementOf(range.startContainer))), end: String(elements.indexOf(elementOf(range.endContainer)))});
}

function getSelectionRange() {
    var place = selectionPlace();
    if (place) {
        ReflowablePageFragment.selectionRange(place);
    }
}

function getSelectionRangeForNote() {
    var place = selectionPlace();
    if (place) {
        ReflowablePageFragment.selectionRangeForNote(place, window.getSelection().toString());
    }
}

function clearSelection() {
    window.getSelection().removeAllRanges();
}

/* A new highlight, over the selection: yellow until the reader gives it another colour. */
function addHighlight(place) {
    var range = JSON.parse(place);
    paintHighlight(parseInt(range.start), parseInt(range.end), '#F4D631', false);
    clearSelection();
    ReflowablePageFragment.highlightDrawCompleted();
}

function editHighlight(range, hasNote, colour, isHorizontal, isMobile, isPortrait) {
    var ids = range.split('_');
    paintHighlight(parseInt(ids[0]), parseInt(ids[1]), colour, hasNote);
    ReflowablePageFragment.highlightDrawCompleted();
}

/* A selection made is told with its place on screen; a tap on a highlight or note too. */
function reportSelection() {
    var selection = window.getSelection();
    if (selection && !selection.isCollapsed && selection.rangeCount > 0) {
        var rect = selection.getRangeAt(0).getBoundingClientRect();
        ReflowablePageFragment.selectionRect(selection.toString(), rect.left, rect.top, rect.right, rect.bottom, rect.left, rect.top);
    }
}
document.addEventListener('mouseup', reportSelection);
document.addEventListener('touchend', reportSelection);

document.addEventListener('click', function (event) {
    var target = event.target.closest ? event.target.closest('[data-highlight]') : null;
    if (target && window.getSelection().isCollapsed) {
        var ids = target.getAttribute('data-highlight').split('_');
        if (target.getAttribute('data-note')) {
            ReflowablePageFragment.noteTaped(ids[0], ids[1]);
        } else {
            ReflowablePageFragment.highlightTaped('', ids[0], ids[1], event.clientX, event.clientY);
        }
    }
});

function clearSearch() {
    var marks = document.querySelectorAll('span.search-result');
    for (var i = 0; i < marks.length; i++) {
        var parent = marks[i].parentNode;
        parent.replaceChild(marks[i].firstChild, marks[i]);
        parent.normalize();
    }
}

/* Marks each place the words are found in the chapter and tells how many there are. */
function doSearch(domData, text, isHorizontal) {
    clearSearch();
    var count = 0;
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [];
    while (walker.nextNode()) {
        nodes.push(walker.currentNode);
    }
    nodes.forEach(function (node) {
        var at;
        while (text && (at = node.nodeValue.toLowerCase().indexOf(text.toLowerCase())) >= 0) {
            var found = node.splitText(at);
            node = found.splitText(text.length);
            var mark = document.createElement('span');
            mark.className = 'search-result';
            mark.style.backgroundColor = '#90CAF9';
            found.parentNode.replaceChild(mark, found);
            mark.appendChild(found);
            count++;
        }
    });
    ReflowablePageFragment.searchCount(count);
}

/* The result at the position (from 1) among those found, outlined and brought on screen. */
function highlightSearchResult(query, text, range, position) {
    var marks = document.querySelectorAll('span.search-result');
    if (marks.length === 0 && query) {
        doSearch('', query, false);
        marks = document.querySelectorAll('span.search-result');
    }
    for (var i = 0; i < marks.length; i++) {
        marks[i].style.outline = i === position - 1 ? '2px solid #1565C0' : '';
    }
    scrollToElement(marks[position - 1], ReflowablePageFragment.getDirection() === 'HORIZONTAL');
}

function clearAllElasticSearchResult() {
    var marks = document.querySelectorAll('span.search-result');
    for (var i = 0; i < marks.length; i++) {
        marks[i].style.outline = '';
    }
}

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
