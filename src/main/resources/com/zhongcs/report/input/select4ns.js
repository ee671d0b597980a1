// list box: writes a hidden select and returns it; input.js fills the options from editConfig when editing
function SS_write( html ) {
	var d = document.createElement( "div" );
	d.style.display = "none";
	d.innerHTML = html;
	document.body.appendChild( d );
	return d.firstChild;
}
