/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.zenrinor.launcher.news;

class NewsStub
{

}
