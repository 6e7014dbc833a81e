/*
 * Single-method contract for uploading a file and returning an untyped result.
 */
package com.nortetor.cloud.cloud.upload.upload;

import com.nortetor.cloud.cloud.upload.entity.FileBody;

public interface IUploadTool {
    Object uploadFile(FileBody fileBody);
}
