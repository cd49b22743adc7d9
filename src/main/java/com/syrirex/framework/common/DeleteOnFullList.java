/*
 * A plain LinkedList subtype; it adds no capacity limit or eviction.
 */
package com.syrirex.framework.common;

import java.util.LinkedList;

public class DeleteOnFullList<E> extends LinkedList<E> {

	private static final long serialVersionUID = 6504362415338211218L;

}
