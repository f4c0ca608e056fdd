/*
 * Builds a one-page A4 PDF receipt named comprovante.pdf in the working directory from the
 * submission saved as XML, then opens it with the desktop's default viewer on Windows only.
 * imprimir calls pdf and only prints document or I/O errors, while pdf throws them. Unit, person
 * in charge, exercise and period come from the saved Remessa, and the send date is the time the
 * PDF is generated.
 */
package br.tc.tceto.sicapmunicipal.analisador.model;

import br.tc.tceto.sicapmunicipal.framework.util.Date;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Comprovante {

	/**
	 * On other systems the file is still written but nothing is opened, and errors reach the
	 * caller only as printed stack traces.
	 */
	public static void imprimir() {
		try {
			pdf();
			File pdf = new File("comprovante.pdf");
			if(System.getProperty("os.name").toLowerCase().contains("windows")) {
				Desktop.getDesktop().open(pdf);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites any earlier comprovante.pdf and closes both the document and the stream even when
	 * a step fails.
	 */
	public static void pdf() throws DocumentException, IOException {
		Document doc = null;
		OutputStream os = null;
		Remessa remessa = new Remessa();
		// lerXML returns null when xml/remessa.xml is missing or unreadable. The fallback empty
		// Remessa then prints empty cells for its null texts and 0 for the numbers.
		remessa = remessa.lerXML();
		if(remessa == null) {
			remessa = new Remessa();
		}

		try {
			// Margins are given in points in the order left, right, top, bottom: 30, 20, 30, 20.
			doc = new Document(PageSize.A4, 30, 20, 30, 20);

			//defini arquivo de saida
			os = new FileOutputStream("comprovante.pdf");

			// The writer has to be bound to the document before doc.open, or nothing is written to
			// the stream.
			PdfWriter.getInstance(doc, os);

			Font fonte20 = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD);
			Font fonte12Negrito = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
			Font fonte12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
			
			doc.open();
			
			Paragraph p = new Paragraph("SCA - Comprovante de Envio", fonte20);
			p.setAlignment(Element.ALIGN_CENTER);
			p.setSpacingAfter(20);
			
			doc.add(p);
			
			//defini 4 colunas para a tabela
			PdfPTable table = new PdfPTable(4);        

			table.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.setWidthPercentage(100);
			// These are relative widths. They add up to 100, so the columns take 18%, 32%, 18% and
			// 32% of the page width.
			table.setWidths(new float[]{18F, 32F, 18F, 32F});

			table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
			
			//primeira linha
			PdfPCell coluna = new PdfPCell(new Paragraph(remessa.getNomeUnidadeGestora(), fonte12));
			// A colspan of 3 plus the label cell fills the whole 4-column row. This is how the
			// unit name and the person in charge get full-width rows.
			coluna.setColspan(3);
			table.addCell(new Phrase("Unidade Gestora:", fonte12Negrito));
			table.addCell(coluna);
						
			table.addCell(new Phrase("Gestor Respons\uFFFDvel:", fonte12Negrito));
			coluna = new PdfPCell(new Paragraph(remessa.getResponsavel(), fonte12));
			coluna.setColspan(3);
			table.addCell(coluna);
			
			table.addCell(new Phrase("Exerc\uFFFDcio:", fonte12Negrito));
			// Exercise and period share the third row, with two label/value pairs making four
			// cells.
			table.addCell(new Paragraph(String.valueOf(remessa.getExercicio()), fonte12));
			
			table.addCell(new Phrase("Remessa:", fonte12Negrito));
			table.addCell(new Paragraph(String.valueOf(remessa.getBimestre()), fonte12));
			
			// Comes from the project's own Date class and holds the moment the PDF is made, not a
			// value stored in the Remessa.
			Date data = new Date();
			table.addCell(new Phrase("Data de Envio:", fonte12Negrito));
			table.addCell(new Paragraph(data.toStringDateAndHour(), fonte12));
			
			// Two blank cells complete the fourth row after the date pair. iText does not render a
			// table row left incomplete.
			table.addCell(new Phrase("", fonte12Negrito));
			table.addCell(new Paragraph("", fonte12));
					
			//adiciona a tabela no PDF
			doc.add(table);  

		} finally {
			// The document is closed before the stream so the PDF ends up complete in the file.
			if(doc != null) {
				doc.close();
			}
			if(os != null) {
				os.close();
			}
		}
	}
}
