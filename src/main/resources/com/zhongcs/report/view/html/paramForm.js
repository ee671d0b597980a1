// parameter form: data type check (1 text, 2 number, 3 date, 4 digits, 5 e-mail, 6 integer) and closing drop-downs
function _checkDataType( type, value ) {
	if( value == null || value == "" ) return true;
	var ok = true;
	if( type == "2" ) ok = !isNaN( value );
	else if( type == "3" ) ok = !isNaN( Date.parse( value.replace( /[\.\/]/g, "-" ) ) );
	else if( type == "4" ) ok = /^\d+$/.test( value );
	else if( type == "5" ) ok = /^[^@\s]+@[^@\s]+\.[^@\s]+$/.test( value );
	else if( type == "6" ) ok = /^-?\d+$/.test( value );
	if( !ok ) alert( "\u8f93\u5165\u7684\u6570\u636e\u7c7b\u578b\u4e0d\u6b63\u786e: " + value );
	return ok;
}

function _hideDropDown() {
	if( typeof tree_hide == "function" ) tree_hide();
}
