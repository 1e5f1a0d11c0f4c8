/*
 * Reads spreadsheet content into strings with Apache POI. getExcelContent opens the stream through
 * WorkbookFactory and walks every row of the first sheet. Each cell goes to getCellAsString, which
 * evaluates formulas through one shared FormulaEvaluator and renders the result as text.
 * getXSSFWorkbook walks the first sheet of an xlsx workbook the same way but only logs each value.
 */
package com.melrerel.template.utils;

import com.melrerel.base.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTools {

    /**
     * 获取excel的第一张表上的行列内容
     *
     * @param inputStream excel表格的输入流
     * @return 每行一个以列号为键的map
     */
    public static List<Map<Integer, String>> getExcelContent(InputStream inputStream) {
        List<Map<Integer, String>> result=new ArrayList<>();
        Workbook workbook = null;
        try {
            // An IOException leaves workbook null, so an empty list is returned.
            workbook = WorkbookFactory.create(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(workbook!=null) {
            Sheet sheet = workbook.getSheetAt(0);
            if(sheet!=null) {
                // getLastRowNum is zero-based, so one is added to get a count. A row missing from
                // the sheet still adds an empty map, so the list index stays equal to the row
                // index.
                int rowNum=sheet.getLastRowNum()+1;
                FormulaEvaluator evaluator
                        = workbook.getCreationHelper().createFormulaEvaluator();
                for(int r=0;r<rowNum;r++){
                    Map<Integer,String> rowList=new HashMap<>();
                    Row row=sheet.getRow(r);
                    // getLastCellNum is one past the last cell index, or -1 for a row with no
                    // cells, so such rows and null rows add an empty map. Gaps inside a row map to
                    // "".
                    int colNum=row==null?0:row.getLastCellNum();
                    for(int c=0;c<colNum;c++){
                        String value=getCellAsString(row,c,evaluator);
                        rowList.put(c,value);
                    }
                    result.add(rowList);
                }
            }
            try {
                workbook.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void getXSSFWorkbook(InputStream inputStream){
        // try-with-resources closes the workbook. Any exception, such as one from a stream that is
        // not xlsx, is printed and the method returns with nothing logged.
        try (XSSFWorkbook xssfWorkbook=new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet=xssfWorkbook.getSheetAt(0);
            int rowNum=sheet.getLastRowNum()+1;
            XSSFFormulaEvaluator evaluator
                    = xssfWorkbook.getCreationHelper().createFormulaEvaluator();
            for(int r=0;r<rowNum;r++){
                Row row=sheet.getRow(r);
                int colNum=row==null?0:row.getLastCellNum();
                for(int c=0;c<colNum;c++){
                    String value=getCellAsString(row,c,evaluator);
                    MLog.d("getXSSFWorkbook", "r:"+r+"; c:"+c+"; v:"+value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static String getCellAsString(Row row, int c, FormulaEvaluator formulaEvaluator) {
        String value = "";
        try {
            Cell cell=row.getCell(c);
            // Any formula in the cell is evaluated, and only the resulting type decides the text.
            // Types with no case below, such as errors, leave "".
            CellValue cellValue = formulaEvaluator.evaluate(cell);
            if (cellValue!=null) {
                switch (cellValue.getCellType()) {
                    case BOOLEAN:
                        value = ""+cellValue.getBooleanValue();
                        break;
                    case NUMERIC:
                        // Date-formatted numbers are turned into a java.util.Date and written as
                        // two-digit day/month/year, which drops any time of day.
                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                            double date = cellValue.getNumberValue();
                            SimpleDateFormat formatter =
                                    new SimpleDateFormat("dd/MM/yy");
                            value = formatter.format(HSSFDateUtil.getJavaDate(date));
                        } else {
                            // Other numbers are rendered as Excel-style text, so 3.0 becomes "3"
                            // instead of "3.0".
                            value = NumberToTextConverter.toText(cellValue.getNumberValue());
                        }
                        break;
                    case STRING:
                        value = ""+cellValue.getStringValue();
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

}
