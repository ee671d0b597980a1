package com.evdaren.base.util.upload;

/**
 * This class handles Exception from SmartUpload object.
 */
public class SmartUploadException extends java.lang.Exception
{
    /**
     * SmartUploadException constructor.
     *
     * @param sMessage The exception message returned by the exception.
     */
    SmartUploadException(String sMessage)
    {
        super(sMessage);
    }
}
