/*
 * Holds a save outcome's file name and status, starting empty and FAILED until set.
 */
package com.caldemex.project.weatherclick.util;

public class FileResult
{
    public String fileName;
    public CameraConstant.FileSaveStatus saveStatus;

    public FileResult()
    {
        this.fileName = "";
        this.saveStatus = CameraConstant.FileSaveStatus.FAILED;
    }
}
