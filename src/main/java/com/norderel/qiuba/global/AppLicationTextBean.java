/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.norderel.qiuba.global;

public class AppLicationTextBean {

}
