<?xml version="1.0"?>
<!-- turns a note (title, text) into a DocBook 4.1.2 article -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" doctype-public="-//OASIS//DTD DocBook XML V4.1.2//EN" doctype-system="docbookx.dtd"/>
  <xsl:param name="author" select="'unknown'"/>
  <xsl:param name="edition" select="'none'"/>
  <xsl:template match="/*">
    <article>
      <articleinfo>
        <author><othername><xsl:value-of select="$author"/></othername></author>
        <edition><xsl:value-of select="$edition"/></edition>
      </articleinfo>
      <title><xsl:value-of select="title"/></title>
      <para><xsl:value-of select="text"/></para>
    </article>
  </xsl:template>
</xsl:stylesheet>
