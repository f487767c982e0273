package com.talletia.ngcc.uwc.bean;

/**
 * One entry of the GetSysAccount reply list, filled by Gson. Callers only count the entries and
 * hand them on, so no fields are read here.
 */
public class TypeBean {
}
