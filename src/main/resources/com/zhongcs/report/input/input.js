// base script of input tables: editor, values, submit. Cell ids are <table>_A1, the attribute value holds the cell value
var _editor = null, _editCell = null;

function _cellOf( e ) {
	var t = e ? ( e.target || e.srcElement ) : window.event.srcElement;
	while( t != null && t.tagName != "TD" ) t = t.parentNode;
	return t;
}

function _getValue( cell ) {
	if( cell.value != null ) return cell.value + "";
	var v = cell.getAttribute( "value" );
	return v == null ? "" : v;
}

function _setValue( cell, v ) {
	cell.value = v;
	cell.setAttribute( "value", v );
}

function _tableOf( cell ) {
	var t = cell.parentNode;
	while( t != null && t.tagName != "TABLE" ) t = t.parentNode;
	return t;
}

function _initInput( table ) {
	var cells = table.getElementsByTagName( "TD" );
	for( var i = 0; i < cells.length; i++ ) {
		var c = cells[i];
		if( c.getAttribute( "value" ) != null ) c.value = c.getAttribute( "value" );
		if( c.getAttribute( "writable" ) != null && c.getAttribute( "noeditor" ) == null && c.onclick == null ) {
			c.onclick = _displayEditor;
		}
	}
}

function _formatData( table ) {
	var cells = table.getElementsByTagName( "TD" );
	for( var i = 0; i < cells.length; i++ ) {
		if( cells[i].getAttribute( "digits" ) != null ) _formatCalcValue( cells[i] );
	}
}

function _parseValue( cell ) {
	var v = cell == null ? "" : _getValue( cell );
	var n = parseFloat( v );
	if( isNaN( n ) ) return v;
	return n;
}

function _formatCalcValue( cell ) {
	var v = _getValue( cell );
	var d = cell.getAttribute( "digits" );
	if( d != null && v != "" && !isNaN( parseFloat( v ) ) ) {
		v = parseFloat( v ).toFixed( parseInt( d ) );
		cell.innerHTML = v;
	}
	_setValue( cell, v );
}

function _listItems( cell ) {
	var cfg = cell.getAttribute( "editConfig" ) || "";
	if( cfg.indexOf( "ref:" ) == 0 ) cfg = document.getElementById( cfg.substring( 4 ) ).getAttribute( "editConfig" ) || "";
	var items = [], parts = cfg.split( ";" );
	for( var i = 0; i < parts.length; i++ ) {
		if( parts[i] == "" ) continue;
		var p = parts[i].indexOf( "," );
		items.push( p < 0 ? [ parts[i], parts[i] ] : [ parts[i].substring( 0, p ), parts[i].substring( p + 1 ) ] );
	}
	return items;
}

function _displayEditor( e ) {
	var cell = _cellOf( e );
	if( cell == null || cell == _editCell ) return;
	_hideEditor();
	var style = cell.getAttribute( "editStyle" );
	var ed;
	if( style == "2" || style == "3" ) {
		ed = document.createElement( "select" );
		var items = _listItems( cell );
		for( var i = 0; i < items.length; i++ ) {
			ed.options[i] = new Option( items[i][1], items[i][0] );
			if( items[i][0] == _getValue( cell ) ) ed.selectedIndex = i;
		}
	} else {
		ed = document.createElement( "input" );
		ed.value = _getValue( cell );
	}
	ed.style.width = ( cell.offsetWidth - 2 ) + "px";
	ed.onblur = function() { _hideEditor(); };
	ed.onclick = function( ev ) { if( ev ) ev.stopPropagation(); };
	cell.innerHTML = "";
	cell.appendChild( ed );
	_editor = ed;
	_editCell = cell;
	ed.focus();
}

function _checkInput( type, v ) {
	if( v == "" ) return true;
	if( ( type == "2" && isNaN( v ) ) || ( ( type == "4" || type == "6" ) && !/^-?\d+$/.test( v ) ) ) {
		alert( "\u6570\u636e\u7c7b\u578b\u4e0d\u6b63\u786e: " + v );
		return false;
	}
	return true;
}

function _hideEditor( e ) {
	if( _editor == null ) return;
	var cell = _editCell, ed = _editor;
	_editor = null;
	_editCell = null;
	var v = ed.value, disp = v;
	if( ed.tagName == "SELECT" && ed.selectedIndex >= 0 ) disp = ed.options[ed.selectedIndex].text;
	if( !_checkInput( cell.getAttribute( "inputDataType" ), v ) ) v = disp = _getValue( cell );
	cell.removeChild( ed );
	cell.innerHTML = disp;
	var old = _getValue( cell );
	_setValue( cell, v );
	var valid = cell.getAttribute( "dataValid" );
	if( valid != null && !eval( valid ) ) {
		_setValue( cell, old );
		cell.innerHTML = old;
		return;
	}
	var table = _tableOf( cell );
	var fn = window[ table.id + "_autoCalc" ];
	if( fn ) fn( cell.id.substring( table.id.length + 1 ) );
}

function _uploadPrompt( display, e ) {
	var cell = _cellOf( e );
	if( cell ) cell.title = display == "none" ? "" : "\u53cc\u51fb\u4e0a\u8f7d\u6587\u4ef6";
}

// form data: A1="v";B2="w"
function _collect( table, origin ) {
	var cells = table.getElementsByTagName( "TD" ), s = "";
	for( var i = 0; i < cells.length; i++ ) {
		var c = cells[i];
		if( c.id.indexOf( table.id + "_" ) != 0 ) continue;
		var v = origin ? c.getAttribute( "originValue" ) : _getValue( c );
		if( v == null ) {
			if( !origin ) continue;
			v = _getValue( c );
		}
		if( s.length > 0 ) s += ";";
		s += c.id.substring( table.id.length + 1 ) + "=\"" + v.replace( /\\/g, "\\\\" ).replace( /"/g, "\\\"" ).replace( /\n/g, "\\n" ).replace( /\r/g, "\\r" ).replace( /\t/g, "\\t" ) + "\"";
	}
	return s;
}

function _uploadFile( url, table, update, keys, updates, filter ) {
	url += "?update=" + encodeURIComponent( update ) + "&data=" + encodeURIComponent( _collect( table, false ) )
		+ "&originData=" + encodeURIComponent( _collect( table, true ) ) + "&filter=" + encodeURIComponent( filter );
	window.open( url, "_blank", "width=450,height=200" );
}

function _submitTable( table, form ) {
	_hideEditor();
	var fn = window[ table.id + "_checkValid" ];
	if( fn && !fn() ) return;
	form.data.value = _collect( table, false );
	form.originData.value = _collect( table, true );
	form.submit();
}
