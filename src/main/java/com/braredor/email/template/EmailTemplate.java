package com.braredor.email.template;

/**
 * The model of an e-mail; EmailTemplateProcessor renders it with the template named after its
 * class.
 */
public interface EmailTemplate {
}
