/*
 * The fixed-layout reader's page script for highlights and notes. Every word of the page is put
 * in a span numbered in reading order (id "w<number>"); a highlight is a range of these numbers,
 * named "start_end", and is drawn as the background of its words. Answers go back through the
 * reader's bridge, window.ptr (WebViewJsBridge).
 */

var lastRange = null;

function words() {
    return document.querySelectorAll('span.kw');
}

/* Puts every word of the page's text in its own numbered span. */
function numberWords() {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [];
    while (walker.nextNode()) nodes.push(walker.currentNode);
    var count = 0;
    nodes.forEach(function (node) {
        var parts = node.nodeValue.split(/(\s+)/);
        if (parts.length === 1 && !parts[0].trim()) return;
        var fragment = document.createDocumentFragment();
        parts.forEach(function (part) {
            if (!part) return;
            if (!part.trim()) {
                fragment.appendChild(document.createTextNode(part));
                return;
            }
            var span = document.createElement('span');
            span.className = 'kw';
            span.id = 'w' + count++;
            span.textContent = part;
            fragment.appendChild(span);
        });
        node.parentNode.replaceChild(fragment, node);
    });
}

function wordOf(node) {
    while (node && !(node.classList && node.classList.contains('kw'))) node = node.parentNode;
    return node;
}

/* The word numbers the selection covers, or null. */
function selectedRange() {
    var selection = window.getSelection();
    if (!selection.rangeCount || selection.isCollapsed) return null;
    var range = selection.getRangeAt(0);
    var inside = Array.prototype.filter.call(words(), function (word) {
        return range.intersectsNode(word);
    });
    if (!inside.length) return null;
    return {start: inside[0].id.substring(1), end: inside[inside.length - 1].id.substring(1),
        text: selection.toString(), rect: range.getBoundingClientRect()};
}

function rangeText(start, end) {
    var text = [];
    for (var i = start; i <= end; i++) text.push(document.getElementById('w' + i).textContent);
    return text.join(' ');
}

function paint(name, start, end, backgroundColor, hasNote) {
    for (var i = parseInt(start); i <= parseInt(end); i++) {
        var word = document.getElementById('w' + i);
        if (!word) continue;
        word.setAttribute('data-hl', name);
        word.style.backgroundColor = backgroundColor;
        word.style.borderBottom = hasNote ? '2px dotted #000000' : '';
    }
}

/* A finished selection is reported with its place on the page, for the highlight popup. */
document.addEventListener('selectionchange', function () {
    var range = selectedRange();
    if (!range) return;
    lastRange = range;
    ptr.selectionRect(range.text, range.rect.left, range.rect.top, range.rect.right, range.rect.bottom,
        document.documentElement.clientWidth, document.documentElement.clientHeight);
});

/* A tap on a highlighted word reports its highlight. */
document.addEventListener('click', function (event) {
    var word = wordOf(event.target);
    if (!word || !word.getAttribute('data-hl')) return;
    var name = word.getAttribute('data-hl').split('_');
    var rect = word.getBoundingClientRect();
    ptr.highlightTaped(rangeText(name[0], name[1]), name[0], name[1], Math.round(rect.left), Math.round(rect.top),
        Math.round(rect.right), Math.round(rect.bottom), 0, 0);
});

document.addEventListener('DOMContentLoaded', numberWords);

function getSelectionRange() {
    if (lastRange) ptr.selectionRange(JSON.stringify({start: lastRange.start, end: lastRange.end}));
}

function getSelectionRangeForNote() {
    if (lastRange) ptr.selectionRangeForNote(lastRange.start, lastRange.end);
}

/*
 * Draws the selection's highlight in the first highlight colour and gives the reader its text;
 * the reader then colours it (editCustomHighlight) and keeps it once it is drawn.
 */
function addHighlight(json) {
    var range = JSON.parse(json);
    paint(range.start + '_' + range.end, range.start, range.end, '#FFFF00', false);
    window.getSelection().removeAllRanges();
    ptr.highlightedText(rangeText(range.start, range.end));
    ptr.highlightDrawCompleted();
}

function editCustomHighlight(highlight, hasNote, impcolor, updatehigh, isUpdateRenderIndex) {
    var range = highlight.name.split('_');
    paint(highlight.name, range[0], range[1], highlight.backgroundColor, hasNote);
}

function clearHighlight(name) {
    Array.prototype.forEach.call(document.querySelectorAll('[data-hl="' + name + '"]'), function (word) {
        word.removeAttribute('data-hl');
        word.style.backgroundColor = '';
        word.style.borderBottom = '';
    });
}

/* Draws the page's stored highlights: a JSON array of {name, start, end, backgroundColor, hasNote}. */
function renderAllHighlight(json, generateClosestRange) {
    JSON.parse(json).forEach(function (highlight) {
        paint(highlight.name, highlight.start, highlight.end, highlight.backgroundColor, highlight.hasNote);
    });
}

function getHighlightedText(json) {
    var range = JSON.parse(json);
    ptr.highlightedText(rangeText(range.start, range.end));
}

/* A fixed-layout page is one page. */
function getPageCount() {
    ptr.pageCount(1);
}
