// drop-down tree: show the tree layer, open/close nodes; a chosen node writes its code as value and its text as display
var _treeElem = null, _treeDiv = null;

function tree_show( elem, divId ) {
	tree_hide();
	var div = document.getElementById( divId );
	var r = elem.getBoundingClientRect();
	div.style.left = ( r.left + window.pageXOffset ) + "px";
	div.style.top = ( r.bottom + window.pageYOffset ) + "px";
	div.style.display = "block";
	_treeElem = elem;
	_treeDiv = div;
}

function tree_hide() {
	if( _treeDiv != null ) _treeDiv.style.display = "none";
	_treeDiv = null;
}

function tree_iconClick( img, div ) {
	if( div == null ) return;
	var open = div.style.display == "none";
	div.style.display = open ? "block" : "none";
	img.src = open ? img.src.replace( /plus\.gif$/, "minus.gif" ) : img.src.replace( /minus\.gif$/, "plus.gif" );
	img.setAttribute( "nodevalue", open ? "2" : "0" );
}

function tree_select( td, divId ) {
	var e = _treeElem;
	if( e == null ) return;
	var code = td.getAttribute( "code" ), text = td.innerText || td.textContent;
	if( e.tagName == "INPUT" ) {
		e.value = text;
		var h = document.getElementsByName( e.name.replace( /_disp$/, "" ) );
		if( h.length > 0 && h[0] != e ) h[0].value = code;
	} else {
		e.value = code;
		e.setAttribute( "value", code );
		e.innerHTML = text;
		var table = e.parentNode;
		while( table != null && table.tagName != "TABLE" ) table = table.parentNode;
		var fn = window[ table.id + "_autoCalc" ];
		if( fn ) fn( e.id.substring( table.id.length + 1 ) );
	}
	tree_hide();
}

function tree_mouseOver( td ) {
	td.style.backgroundColor = "#c0c0ff";
}

function tree_mouseOut( td ) {
	td.style.backgroundColor = "";
}
