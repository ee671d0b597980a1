// calendar: a date box over the cell; the value is written back by type (day|month|year) and separator
var _calendarObj = null;

function _createzhongcsCalendar() {
	if( _calendarObj == null ) _calendarObj = { separator: "-", type: "day" };
	return _calendarObj;
}

function _evdarenCalendar() {
	return _createzhongcsCalendar();
}

function _showCalendar( e ) {
	var cal = _createzhongcsCalendar();
	var t = e ? ( e.target || e.srcElement ) : window.event.srcElement;
	while( t != null && t.tagName != "TD" && t.tagName != "INPUT" ) t = t.parentNode;
	if( t == null ) return;
	var ed = document.createElement( "input" );
	ed.type = cal.type == "day" ? "date" : ( cal.type == "month" ? "month" : "number" );
	ed.onclick = function( ev ) { if( ev ) ev.stopPropagation(); };
	ed.onchange = ed.onblur = function() {
		if( ed.parentNode == null ) return;
		var v = ed.value.split( "-" ).join( cal.separator );
		ed.parentNode.removeChild( ed );
		if( t.tagName == "INPUT" ) t.value = v;
		else {
			t.value = v;
			t.setAttribute( "value", v );
			t.innerHTML = v;
			var table = t.parentNode;
			while( table != null && table.tagName != "TABLE" ) table = table.parentNode;
			var fn = window[ table.id + "_autoCalc" ];
			if( fn ) fn( t.id.substring( table.id.length + 1 ) );
		}
	};
	if( t.tagName == "INPUT" ) t.parentNode.appendChild( ed );
	else { t.innerHTML = ""; t.appendChild( ed ); }
	ed.focus();
}
