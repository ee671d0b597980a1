/*
 * Pairs an integer operator code with the operand value it applies to, as one filter condition.
 */
package com.evdaren.report.dataset;

class Filter {
		int op;
		Object value;
		
		public Filter(int op, Object value){
			this.op = op;
			this.value = value;
		}
	}
