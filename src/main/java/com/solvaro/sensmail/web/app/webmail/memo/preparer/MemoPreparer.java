/*
 * A Tiles view preparer for the memo views, marked with the ViewPreparer annotation, whose only
 * work is to run the shared BasePreparer step.
 */
package com.solvaro.sensmail.web.app.webmail.memo.preparer;

import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;

@ViewPreparer
public class MemoPreparer extends BasePreparer{

	@Override
	public void execute(TilesRequestContext tilesContext, AttributeContext attributeContext) {
		super.execute(tilesContext, attributeContext);
	}
}
