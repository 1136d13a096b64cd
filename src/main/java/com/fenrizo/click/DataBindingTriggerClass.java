package com.fenrizo.click;

/**
 * DataBindingTriggerClass dummy class for triggering data binding
 */
public class DataBindingTriggerClass {}
