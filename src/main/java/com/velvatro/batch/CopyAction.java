/*
 * Declares four named copy actions and attaches no values or behavior to them.
 */
package com.velvatro.batch;

enum CopyAction {
	DELETE, SKIP, COPY, TIME
}
