// OLAP fold/unfold: the cell attribute hideRows lists the rows hidden when folded; row ids are <table>_row<n>
function _drillRows( td, display ) {
	var table = td.parentNode;
	while( table != null && table.tagName != "TABLE" ) table = table.parentNode;
	var rows = ( td.getAttribute( "hideRows" ) || "" ).split( "," );
	for( var i = 0; i < rows.length; i++ ) {
		var tr = document.getElementById( table.id + "_row" + rows[i] );
		if( tr ) tr.style.display = display;
	}
	var imgs = td.getElementsByTagName( "IMG" );
	if( imgs.length >= 2 ) {
		imgs[0].style.display = display == "none" ? "" : "none";
		imgs[1].style.display = display == "none" ? "none" : "";
	}
	var span = parseInt( td.getAttribute( "tempRowSpan" ) );
	if( !isNaN( span ) ) td.rowSpan = display == "none" ? Math.max( 1, span - rows.length ) : span;
}

function _extendCell( td ) {
	_drillRows( td, "" );
}

function _foldCell( td ) {
	_drillRows( td, "none" );
}

function _initDrill( table ) {
	var cells = table.getElementsByTagName( "TD" );
	for( var i = 0; i < cells.length; i++ ) {
		if( cells[i].getAttribute( "hideRows" ) != null ) _extendCell( cells[i] );
	}
}
