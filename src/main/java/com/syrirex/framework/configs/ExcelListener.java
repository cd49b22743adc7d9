/*
 * Event listener for row-by-row Excel reading. The reader calls invoke once for each parsed row
 * and doAfterAllAnalysed once the sheet is finished.
 */
package com.syrirex.framework.configs;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.metadata.BaseRowModel;

public class ExcelListener extends AnalysisEventListener<BaseRowModel> {

    @Override
    public void invoke(BaseRowModel object, AnalysisContext context) {
        System.out.println();
    }


    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
    }
}
