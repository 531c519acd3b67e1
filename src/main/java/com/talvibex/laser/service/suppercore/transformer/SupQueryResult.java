/*
 * One page of results, together with the total count before paging.
 */
package com.talvibex.laser.service.suppercore.transformer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SupQueryResult<T> {

	private List<T> list;
	private long total;
}
