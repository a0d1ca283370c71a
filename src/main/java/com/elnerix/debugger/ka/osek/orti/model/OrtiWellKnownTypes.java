package com.elnerix.debugger.ka.osek.orti.model;

public enum OrtiWellKnownTypes {
	OS, //os
	TASK, //task
	CONTEXT, //context
	STACK, //stack
	ALARM, //alarm,
	RESOURCE, //resource
	MESSAGECONTAINER, //message container
	
}
