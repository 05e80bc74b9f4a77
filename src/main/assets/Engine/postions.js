/*
 * The fixed-layout reader's page script for positions of search hits: it marks where a searched
 * text stands in the page's text, every hit (doSearch) or one by its place among them
 * (highlightTextByIndex), and clears the marks.
 */

/* Marks each hit of the text on the page, case ignored, in the given colours; gives the marks. */
function markText(query, textColor, backgroundColor, className) {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [], text = '';
    while (walker.nextNode()) {
        nodes.push({node: walker.currentNode, start: text.length});
        text += walker.currentNode.nodeValue;
    }
    var hits = [], lower = text.toLowerCase(), needle = query.toLowerCase();
    for (var at = lower.indexOf(needle); needle && at >= 0; at = lower.indexOf(needle, at + needle.length)) {
        hits.push(at);
    }
    var marks = [];
    for (var h = hits.length - 1; h >= 0; h--) {
        var hitMarks = [];
        for (var n = nodes.length - 1; n >= 0; n--) {
            var node = nodes[n].node, from = Math.max(hits[h], nodes[n].start),
                to = Math.min(hits[h] + needle.length, nodes[n].start + node.nodeValue.length);
            if (from >= to) continue;
            var part = node.splitText(from - nodes[n].start);
            part.splitText(to - from);
            var mark = document.createElement('mark');
            mark.className = className;
            mark.style.color = textColor;
            mark.style.backgroundColor = backgroundColor;
            part.parentNode.replaceChild(mark, part);
            mark.appendChild(part);
            hitMarks.unshift(mark);
        }
        marks.unshift(hitMarks);
    }
    return marks;
}

function unmark(className) {
    Array.prototype.forEach.call(document.querySelectorAll('mark.' + className), function (mark) {
        var parent = mark.parentNode;
        parent.replaceChild(mark.firstChild, mark);
        parent.normalize();
    });
}

function doSearch(pageText, query, color) {
    markText(query, color.textColor, color.backgroundColor, 'ksearch');
}

/* Marks the hit at the given place (from 0) among the page's hits and brings it into view. */
function highlightTextByIndex(query, index, textColor, backgroundColor) {
    clearElasticSearch();
    var hits = markText(query, '', '', 'kelastic');
    if (index >= hits.length) return;
    hits[index].forEach(function (mark) {
        mark.style.color = textColor;
        mark.style.backgroundColor = backgroundColor;
    });
    hits[index][0].scrollIntoView();
}

function clearSearch() {
    unmark('ksearch');
}

function clearElasticSearch() {
    unmark('kelastic');
}
